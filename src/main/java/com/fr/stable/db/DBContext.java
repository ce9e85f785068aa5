package com.fr.stable.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

/** The platform's H2 database, a file under the workspace; each part's schema is created on open. */
public class DBContext implements DBProvider {
    /** Each part's schema, {@code /com/fr/stable/db/<name>.sql}, run where present. */
    private static final String[] SCHEMAS = {"privilege", "schedule", "platform", "report"};
    private static DBContext current;
    private final String url;

    private DBContext(String url) {
        this.url = url;
    }

    /** Opens the database in the directory, creates the schema, and makes it the current one. */
    public static DBContext open(String directory) throws SQLException {
        DBContext context = new DBContext("jdbc:h2:" + directory.replace('\\', '/') + "/db/platform;DB_CLOSE_DELAY=-1");
        Connection connection = context.getConnection();
        try {
            Statement statement = connection.createStatement();
            for (String schema : SCHEMAS) {
                InputStream in = DBContext.class.getResourceAsStream(schema + ".sql");
                if (in == null) {
                    continue;
                }
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*");
                while (scanner.hasNext()) {
                    String sql = scanner.next().trim();
                    if (sql.length() > 0) {
                        statement.execute(sql);
                    }
                }
                scanner.close();
            }
            statement.close();
        } finally {
            connection.close();
        }
        current = context;
        return context;
    }

    public static DBContext getCurrent() {
        return current;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, "sa", "");
    }
}
