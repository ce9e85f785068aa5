package com.fr.data.core.db;

import java.sql.Connection;
import java.sql.SQLException;

public class DBUtils {
    /** Closes a connection; null and close failures are ignored. */
    public static void closeConnection(Connection connection) {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (SQLException e) {
            // nothing to do
        }
    }
}
