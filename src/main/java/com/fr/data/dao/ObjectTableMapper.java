package com.fr.data.dao;

import com.fr.data.core.db.dml.Table;

/** The table of a class and the mapping of its fields to the table's columns; the first mapper is the id. */
public class ObjectTableMapper {
    private final Class<?> type;
    private final Table table;
    private final FieldColumnMapper[] mappers;

    public ObjectTableMapper(Class<?> type, Table table, FieldColumnMapper[] mappers) {
        this(type, table, mappers, 0);
    }

    public ObjectTableMapper(Class<?> type, Table table, FieldColumnMapper[] mappers, int version) {
        this.type = type;
        this.table = table;
        this.mappers = mappers;
    }

    public Class<?> getType() {
        return type;
    }

    public Table getTable() {
        return table;
    }

    public FieldColumnMapper[] getMappers() {
        return mappers;
    }

    /** The mapper of a field. */
    public FieldColumnMapper getMapper(String fieldName) {
        for (FieldColumnMapper mapper : mappers) {
            if (mapper.getFieldName().equals(fieldName)) {
                return mapper;
            }
        }
        throw new IllegalArgumentException(fieldName + " is not mapped in " + table.getName());
    }
}
