package com.fr.fs.dao.properties;

import com.fr.stable.db.DBContext;

import java.sql.Connection;

/** Where the schedule tables live: the platform database. */
public class ScheduleDAOProperties {
    private static final ScheduleDAOProperties INSTANCE = new ScheduleDAOProperties();

    public static ScheduleDAOProperties getInstance() {
        return INSTANCE;
    }

    public DatabaseConnection createDatabaseConnection() {
        return new DatabaseConnection() {
            public Connection createConnection() throws Exception {
                return DBContext.getCurrent().getConnection();
            }
        };
    }

    /** Opens new connections to the schedule tables. */
    public interface DatabaseConnection {
        Connection createConnection() throws Exception;
    }
}
