package com.fr.data.core.db.dialect;

/** The SQL dialect of a connection; the platform database is H2, whose SQL the statements here are written in. */
public class Dialect {
}
