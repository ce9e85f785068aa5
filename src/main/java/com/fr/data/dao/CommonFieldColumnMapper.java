/*
 * Passes field values to and from the column unchanged, or through an FCValueMapper when one is
 * given. The three shorter constructors all pass a null value mapper to the six-argument one.
 * Where they omit them, the column name defaults to the field name and nullable to true.
 */
package com.fr.data.dao;

import com.fr.data.core.db.tableObject.ColumnSize;

/** A plain column, optionally converted by a value mapper. */
public class CommonFieldColumnMapper extends FieldColumnMapper {
    /**
     * May be null, and then both directions return their input as it is; the session argument is
     * not used either way.
     */
    private final FCValueMapper valueMapper;

    public CommonFieldColumnMapper(String fieldName, int sqlType, ColumnSize columnSize) {
        this(fieldName, sqlType, fieldName, columnSize, true, null);
    }

    public CommonFieldColumnMapper(String fieldName, int sqlType, ColumnSize columnSize, boolean nullable) {
        this(fieldName, sqlType, fieldName, columnSize, nullable, null);
    }

    public CommonFieldColumnMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize, boolean nullable) {
        this(fieldName, sqlType, columnName, columnSize, nullable, null);
    }

    public CommonFieldColumnMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize,
                                   boolean nullable, FCValueMapper valueMapper) {
        super(fieldName, sqlType, columnName, columnSize, nullable);
        this.valueMapper = valueMapper;
    }

    @Override
    public Object field2Value(Object field, DAOSession session) {
        // The raw FCValueMapper is called without a type check, so its column and field types must
        // match what this column holds.
        return valueMapper == null ? field : valueMapper.field2Value(field);
    }

    @Override
    public Object value2Field(Object value, DAOSession session) {
        return valueMapper == null ? value : valueMapper.value2Field(value);
    }
}
