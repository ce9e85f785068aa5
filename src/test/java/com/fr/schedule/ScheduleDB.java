package com.fr.schedule;

import com.fr.stable.db.DBContext;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

/** A workspace with its platform database in a temporary directory, and plain SQL on it. */
public class ScheduleDB {
    public static void open(File dir) throws Exception {
        WorkContext.switchTo(new Workspace(dir.getPath()));
        DBContext.open(dir.getPath());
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
