/*
 * Prepares a statement selecting every column of a named table on the given connection.
 */
package com.fr.data.core.db.dml;

import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** SELECT * of a whole table. */
public class Select {
    private final Table table;

    public Select(Table table, Dialect dialect) {
        this.table = table;
    }

    public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
        // The name is inserted verbatim, so it must already be written as the database expects.
        return connection.prepareStatement("SELECT * FROM " + table.getName());
    }
}
