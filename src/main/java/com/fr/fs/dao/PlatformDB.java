/*
 * Each public method takes a connection from DBContext.getCurrent(), binds every argument with
 * setObject in prepare, runs the SQL and closes the connection in a finally block. query maps each
 * row through the caller's RowMapper in result order and first keeps the head of that list. The
 * array form of update turns off auto-commit and commits or rolls back the whole batch, while the
 * single form runs one statement.
 */
package com.fr.fs.dao;

import com.fr.stable.db.DBContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Runs the platform's SQL on the current database, with every value given as a parameter. */
public class PlatformDB {

    public interface RowMapper<T> {
        T map(ResultSet rs) throws SQLException;
    }

    public static <T> List<T> query(String sql, RowMapper<T> mapper, Object... args) throws SQLException {
        Connection connection = DBContext.getCurrent().getConnection();
        try {
            PreparedStatement ps = prepare(connection, sql, args);
            ResultSet rs = ps.executeQuery();
            List<T> list = new ArrayList<T>();
            while (rs.next()) {
                list.add(mapper.map(rs));
            }
            return list;
        } finally {
            connection.close();
        }
    }

    /** The first row mapped, null when there is none. */
    public static <T> T first(String sql, RowMapper<T> mapper, Object... args) throws SQLException {
        List<T> list = query(sql, mapper, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs each statement with its row of values in one transaction. */
    public static void update(String[] sqls, List<Object[]> rows) throws SQLException {
        Connection connection = DBContext.getCurrent().getConnection();
        try {
            connection.setAutoCommit(false);
            // sqls[i] runs with rows.get(i); rows needs at least as many entries as sqls, and an
            // empty sqls array commits nothing.
            for (int i = 0; i < sqls.length; i++) {
                prepare(connection, sqls[i], rows.get(i)).executeUpdate();
            }
            connection.commit();
        } catch (SQLException e) {
            // Undoes the statements already run before rethrowing, so a failure part-way leaves
            // none of the batch.
            connection.rollback();
            throw e;
        } finally {
            connection.close();
        }
    }

    public static int update(String sql, Object... args) throws SQLException {
        Connection connection = DBContext.getCurrent().getConnection();
        try {
            return prepare(connection, sql, args).executeUpdate();
        } finally {
            connection.close();
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] args) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        // JDBC parameters count from 1, so args[0] fills the first ?.
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }
}
