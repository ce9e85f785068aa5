/*
 * Stores a reference to another mapped object as that object's id. On save, the referenced object
 * is saved through the same session first so that it has an id to store. On load, the stored id is
 * turned back into an object of refType. Null maps to null in both directions.
 */
package com.fr.data.dao;

import com.fr.data.core.db.tableObject.ColumnSize;

/** A column holding the id of another stored object: saving saves that object first, loading loads it. */
public class CompatiableIDFCMapper extends FieldColumnMapper {
    /**
     * The class loaded for a stored id; the session needs a mapper registered for it.
     */
    private final Class<?> refType;

    public CompatiableIDFCMapper(Class<?> refType, String fieldName, int sqlType, String columnName,
                                 ColumnSize columnSize, boolean nullable) {
        super(fieldName, sqlType, columnName, columnSize, nullable);
        this.refType = refType;
    }

    @Override
    public Object field2Value(Object field, DAOSession session) throws Exception {
        if (field == null) {
            return null;
        }
        // Saving first gives a new referenced object its generated id before getId reads it.
        session.saveOrUpdate(field);
        return session.getId(field);
    }

    @Override
    public Object value2Field(Object value, DAOSession session) throws Exception {
        // The column value must be a Number.
        return value == null ? null : session.load(refType, ((Number) value).longValue());
    }
}
