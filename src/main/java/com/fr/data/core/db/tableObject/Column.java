package com.fr.data.core.db.tableObject;

/** A column to add to a table: its name and SQL type, e.g. "VARCHAR(255)". */
public class Column {
    private final String name;
    private final String type;

    public Column(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
