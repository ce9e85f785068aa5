package com.fr.fs.dao;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.tableObject.Column;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/** Changes to the platform tables. */
public class FSDAOManager {
    /** Adds the column to the table on the connection (not committed here). */
    public static void addTableColumn(Connection connection, Dialect dialect, Column column, String table) throws SQLException {
        Statement statement = connection.createStatement();
        try {
            statement.execute("ALTER TABLE " + table + " ADD COLUMN " + column.getName() + " " + column.getType());
        } finally {
            statement.close();
        }
    }
}
