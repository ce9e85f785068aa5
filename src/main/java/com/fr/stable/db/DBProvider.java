package com.fr.stable.db;

import java.sql.Connection;
import java.sql.SQLException;

/** A database the parts store their rows in. */
public interface DBProvider {
    Connection getConnection() throws SQLException;
}
