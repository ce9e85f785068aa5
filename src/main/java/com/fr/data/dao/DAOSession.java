/*
 * Turns objects into table rows and back by reflection, using the ObjectTableMapper registered for
 * each object's exact class; that mapper's first field mapper is taken as the id column.
 * saveOrUpdate builds UPDATE or INSERT SQL from the field mappers, list and load build a SELECT
 * and rebuild objects, and delete removes matching rows. Field mappers receive this session, so a
 * reference column can save or load another object inside the same operation. open and release
 * count these nested calls so they all share one connection, which is closed when the outermost
 * call ends.
 */
package com.fr.data.dao;

import com.fr.stable.db.DBContext;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Saves and loads objects through their table mappers on the current platform database. The mapper
 * is chosen by the class asked for, and objects are made of that class.
 */
public class DAOSession {
    /**
     * Keyed by exact class, so a subclass without its own entry is rejected by mapper even when
     * its superclass is mapped.
     */
    private final Map<Class<?>, ObjectTableMapper> mappers;
    private Connection connection;
    /**
     * Number of operations in progress: open increments it and each caller's finally calls release
     * to decrement it.
     */
    private int depth;

    public DAOSession(Map<Class<?>, ObjectTableMapper> mappers) {
        this.mappers = mappers;
    }

    /** The session's connection, shared by the saves and loads an operation cascades to. */
    private Connection open() throws SQLException {
        // Only the outermost call fetches a connection. For example, saving an object with a
        // reference column opens at depth 0 to 1, and the nested save goes from 1 to 2 and reuses
        // the same connection.
        if (depth++ == 0) {
            connection = DBContext.getCurrent().getConnection();
        }
        return connection;
    }

    private void release() throws SQLException {
        // Closing only at zero keeps the outer operation's connection usable after a nested save
        // or load returns.
        if (--depth == 0) {
            connection.close();
            connection = null;
        }
    }

    private ObjectTableMapper mapper(Class<?> type) {
        ObjectTableMapper mapper = mappers.get(type);
        if (mapper == null) {
            throw new IllegalArgumentException("No table mapping for " + type.getName());
        }
        return mapper;
    }

    public long getId(Object object) throws Exception {
        Object id = FieldColumnMapper.getFieldValue(object, mapper(object.getClass()).getMappers()[0].getFieldName());
        // A null id counts as 0, which saveOrUpdate treats as not yet stored.
        return id == null ? 0 : ((Number) id).longValue();
    }

    /** Inserts the object, or updates its row when it has an id; a new row's id is set on the object. */
    public void saveOrUpdate(Object object) throws Exception {
        ObjectTableMapper mapper = mapper(object.getClass());
        FieldColumnMapper[] fields = mapper.getMappers();
        Connection connection = open();
        try {
            Object[] values = new Object[fields.length];
            StringBuilder columns = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            StringBuilder sets = new StringBuilder();
            // Starts at 1 so the id column stays out of the value lists. Each value goes through
            // its mapper's field2Value, which for a reference column may first save another object
            // on the shared connection.
            for (int i = 1; i < fields.length; i++) {
                values[i] = fields[i].field2Value(FieldColumnMapper.getFieldValue(object, fields[i].getFieldName()), this);
                columns.append(", ").append(fields[i].getColumnName());
                marks.append(", ?");
                // sets gets no leading comma while columns and marks do. For fields id, name and
                // age this yields columns ", name, age", marks ", ?, ?" and sets "name = ?, age =
                // ?".
                sets.append(i > 1 ? ", " : "").append(fields[i].getColumnName()).append(" = ?");
            }
            long id = getId(object);
            values[0] = id;
            String table = mapper.getTable().getName();
            String idColumn = fields[0].getColumnName();
            // A positive id means a row may already exist, so an update is tried first.
            if (id > 0) {
                PreparedStatement update = connection.prepareStatement(
                        "UPDATE " + table + " SET " + sets + " WHERE " + idColumn + " = ?");
                bind(update, fields, values, 1);
                // bind numbers the SET placeholders from 1 to length-1, starting at field 1, so
                // the WHERE placeholder is number fields.length; with three fields, the id goes to
                // parameter 3.
                update.setLong(fields.length, id);
                int count = update.executeUpdate();
                update.close();
                // No updated row means the id is not in the table, so the object is inserted below
                // with that same id.
                if (count > 0) {
                    return;
                }
            }
            // With a positive id, the id column and its placeholder are put in front: "INSERT INTO
            // t (id, name, age) VALUES (?, ?, ?)". Otherwise the leading ", " is cut, giving
            // "(name, age) VALUES (?, ?)", and the database supplies the key.
            String sql = "INSERT INTO " + table + " (" + (id > 0 ? idColumn + columns : columns.substring(2))
                    + ") VALUES (" + (id > 0 ? "?" + marks : marks.substring(2)) + ")";
            PreparedStatement insert = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            // first = 0 binds values[0], the id, to parameter 1; first = 1 skips it. Either way,
            // field i lands on parameter i - first + 1.
            bind(insert, fields, values, id > 0 ? 0 : 1);
            insert.executeUpdate();
            ResultSet keys = insert.getGeneratedKeys();
            // Only an object saved without an id gets the generated key written back into its id
            // field.
            if (id <= 0 && keys.next()) {
                FieldColumnMapper.setFieldValue(object, fields[0].getFieldName(), keys.getLong(1));
            }
            insert.close();
        } finally {
            release();
        }
    }

    private static void bind(PreparedStatement statement, FieldColumnMapper[] fields, Object[] values, int first)
            throws SQLException {
        for (int i = first; i < fields.length; i++) {
            if (values[i] == null) {
                // Uses setNull with the mapper's declared SQL type, since setObject has no type to
                // infer from a null.
                statement.setNull(i - first + 1, fields[i].getSqlType());
            } else {
                statement.setObject(i - first + 1, values[i]);
            }
        }
    }

    /** The object of the class with the id, or null when there is none. */
    public Object load(Class<?> type, long id) throws Exception {
        // Filters on the id field through list; with a unique id at most one row matches, and the
        // first is returned.
        List<Object> found = list(type, mapper(type).getMappers()[0].getFieldName(), id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The objects of the class whose field equals the value, in id order. */
    public List<Object> list(Class<?> type, String fieldName, Object value) throws Exception {
        ObjectTableMapper mapper = mapper(type);
        FieldColumnMapper[] fields = mapper.getMappers();
        List<Object> result = new ArrayList<Object>();
        List<Object[]> rows = new ArrayList<Object[]>();
        Connection connection = open();
        try {
            PreparedStatement select = connection.prepareStatement("SELECT * FROM " + mapper.getTable().getName()
                    + " WHERE " + mapper.getMapper(fieldName).getColumnName() + " = ? ORDER BY " + fields[0].getColumnName());
            select.setObject(1, value);
            ResultSet rs = select.executeQuery();
            while (rs.next()) {
                Object[] row = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    row[i] = rs.getObject(fields[i].getColumnName());
                }
                rows.add(row);
            }
            select.close();
            // the objects a row refers to are loaded once its statement is closed
            for (Object[] row : rows) {
                // Needs a no-argument constructor; setAccessible lets a private one be used.
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object object = constructor.newInstance();
                for (int i = 0; i < fields.length; i++) {
                    // Each column value is turned back by its mapper, then coerced by
                    // setFieldValue to the field's type, for example a BigDecimal id into a long
                    // field.
                    FieldColumnMapper.setFieldValue(object, fields[i].getFieldName(), fields[i].value2Field(row[i], this));
                }
                result.add(object);
            }
        } finally {
            release();
        }
        return result;
    }

    /** Deletes the rows of the class whose field equals the value. */
    public void delete(Class<?> type, String fieldName, Object value) throws Exception {
        ObjectTableMapper mapper = mapper(type);
        Connection connection = open();
        try {
            PreparedStatement delete = connection.prepareStatement("DELETE FROM " + mapper.getTable().getName()
                    + " WHERE " + mapper.getMapper(fieldName).getColumnName() + " = ?");
            delete.setObject(1, value);
            delete.executeUpdate();
            delete.close();
        } finally {
            release();
        }
    }
}
