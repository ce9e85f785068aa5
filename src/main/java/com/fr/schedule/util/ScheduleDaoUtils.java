/*
 * Database helpers for the schedule tables. findColumnInTable tests whether a column exists by
 * querying the table and reading the result metadata. addColumns4NewConnection adds a list of
 * columns over a new connection within one transaction. Neither method throws: failures become a
 * false result or a log entry.
 */
package com.fr.schedule.util;

import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dml.Select;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.Column;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.dao.properties.ScheduleDAOProperties;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * 定时调度相关DAO类的工具类
 *
 */
public class ScheduleDaoUtils {

    /**
     * 确认该列是否存在
     */
    public static boolean findColumnInTable(String tableName, String columnName, Connection connection) {
        boolean hasExist = false;
        //表.
        Table table = new Table(tableName);
        //查询语句生成器.
        Select dml = new Select(table, DialectFactory.generateDialect(connection));

        PreparedStatement ps;
        try {
            // A failure to build the statement is reported as a missing column.
            ps = dml.createPreparedStatement(connection);
        } catch (SQLException e) {
            return false;
        }
        try {
            // The whole SELECT runs only to get its column metadata; a missing table fails here
            // and falls through to return false.
            ResultSetMetaData resultSetMetaData = ps.executeQuery().getMetaData();
            //判断该列是否存在.
            for (int i = 1, size = resultSetMetaData.getColumnCount(); i <= size; i++) {
                // Names compare without regard to case, since databases may report column names in
                // upper or lower case.
                if (columnName.equalsIgnoreCase(resultSetMetaData.getColumnName(i))) {
                    hasExist = true;
                    break;
                }
            }
            // The finally block still closes the statement after this return.
            return hasExist;
        } catch (SQLException e) {
        } finally {
            // Closing the statement also closes its result set.
            try{
                ps.close();
            }catch (SQLException ex){}

        }
        return hasExist;
    }

    /**
     * 新添加数据库连接，并给该连接添加相应的列
     */
    public static void addColumns4NewConnection(List<Column> list, String tableName) {
        Connection connection = null;
        try {
            ScheduleDAOProperties scheduleDAOProperties = ScheduleDAOProperties.getInstance();
            // Opens a new connection instead of reusing one, and the finally block closes it
            // whatever the outcome.
            connection = scheduleDAOProperties.createDatabaseConnection()
                    .createConnection();

            // Auto-commit off so all columns are committed together. H2 commits each ALTER TABLE
            // at once, so a failing addTableColumn keeps the columns added before it.
            connection.setAutoCommit(false);

            Dialect dialect = DialectFactory.generateDialect(connection);
            for (Column column : list) {
                FSDAOManager.addTableColumn(connection, dialect, column, tableName);
            }

            connection.commit();
        } catch (Exception e) {
            if (connection != null) {
                try {
                    // A rollback failure is ignored and the original error is only logged, so
                    // callers cannot tell whether any column was added.
                    connection.rollback();
                } catch (SQLException e2) {

                }
            }
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }finally {
            DBUtils.closeConnection(connection);
        }
    }

}
