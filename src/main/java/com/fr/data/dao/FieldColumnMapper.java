package com.fr.data.dao;

import com.fr.data.core.db.tableObject.ColumnSize;

import java.lang.reflect.Field;

/** Maps one field of an object to one column of its table. */
public abstract class FieldColumnMapper {
    private final String fieldName;
    private final int sqlType;
    private final String columnName;

    protected FieldColumnMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize, boolean nullable) {
        this.fieldName = fieldName;
        this.sqlType = sqlType;
        this.columnName = columnName == null ? fieldName : columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getSqlType() {
        return sqlType;
    }

    public String getColumnName() {
        return columnName;
    }

    /** The column value of a field value. */
    public Object field2Value(Object field, DAOSession session) throws Exception {
        return field;
    }

    /** The field value of a column value. */
    public Object value2Field(Object value, DAOSession session) throws Exception {
        return value;
    }

    /** A field, private or not, of the object's class or a superclass. */
    public static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Sets a field, turning numbers, booleans and text into the field's type; null leaves a primitive as it is. */
    public static void setFieldValue(Object target, String name, Object value) throws Exception {
        Field field = findField(target.getClass(), name);
        Class<?> type = field.getType();
        if (value == null) {
            if (!type.isPrimitive()) {
                field.set(target, null);
            }
            return;
        }
        if (type == long.class || type == Long.class) {
            value = value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (type == int.class || type == Integer.class) {
            value = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            value = value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        } else if (type == String.class) {
            value = value.toString();
        }
        field.set(target, value);
    }

    public static Object getFieldValue(Object target, String name) throws Exception {
        return findField(target.getClass(), name).get(target);
    }
}
