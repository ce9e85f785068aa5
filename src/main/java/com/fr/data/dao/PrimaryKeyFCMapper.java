package com.fr.data.dao;

import com.fr.data.core.db.tableObject.ColumnSize;

/** The id column; an object whose id is not above 0 gets the next id of the table when first saved. */
public class PrimaryKeyFCMapper extends FieldColumnMapper {

    public PrimaryKeyFCMapper(String fieldName, int sqlType, ColumnSize columnSize) {
        this(fieldName, sqlType, fieldName, columnSize, false, true);
    }

    public PrimaryKeyFCMapper(String fieldName, int sqlType, ColumnSize columnSize, boolean nullable, boolean autoIncrement) {
        this(fieldName, sqlType, fieldName, columnSize, nullable, autoIncrement);
    }

    public PrimaryKeyFCMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize,
                              boolean nullable, boolean autoIncrement) {
        super(fieldName, sqlType, columnName, columnSize, nullable);
    }
}
