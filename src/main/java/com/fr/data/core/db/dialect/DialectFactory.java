/*
 * Gives each connection the same plain Dialect; the connection is not inspected.
 */
package com.fr.data.core.db.dialect;

import java.sql.Connection;

public class DialectFactory {
    public static Dialect generateDialect(Connection connection) {
        return new Dialect();
    }
}
