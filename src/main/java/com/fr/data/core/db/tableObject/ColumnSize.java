package com.fr.data.core.db.tableObject;

/** The declared size of a column. */
public class ColumnSize {
    public ColumnSize(int size) {
    }
}
