/*
 * Immutable holder of a table's name, used to build SQL such as Select.
 */
package com.fr.data.core.db.dml;

/** A table by name. */
public class Table {
    private final String name;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
