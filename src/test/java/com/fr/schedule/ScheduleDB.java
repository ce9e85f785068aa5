package com.fr.schedule;

import com.fr.stable.db.DBContext;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

/**
 * A workspace with its platform database in a temporary directory, and plain SQL on it. One connection is
 * kept open so that H2 does not close and reopen the database file between the statements of a test.
 */
public class ScheduleDB {
    private static Connection kept;

    public static void open(File dir) throws Exception {
        WorkContext.switchTo(new Workspace(dir.getPath()));
        DBContext.open(dir.getPath());
        keep();
    }

    public static void keep() throws Exception {
        if (kept != null) {
            kept.close();
        }
        kept = DBContext.getCurrent().getConnection();
    }

    public static void sql(String... statements) throws Exception {
        Connection connection = DBContext.getCurrent().getConnection();
        Statement statement = connection.createStatement();
        for (String sql : statements) {
            statement.execute(sql);
        }
        connection.close();
    }
}
