package com.fr.fs.control;

import com.fr.fs.dao.PlatformDB;

import java.sql.ResultSet;
import java.sql.SQLException;

/** The posts (job titles), in the database. */
public class PostControl {
    private static final PostControl INSTANCE = new PostControl();

    public static PostControl getInstance() {
        return INSTANCE;
    }

    /** The post's name, empty for an unknown id. */
    public String getPostName(long id) throws Exception {
        String name = PlatformDB.first("SELECT postname FROM fs_post WHERE id = ?", new PlatformDB.RowMapper<String>() {
            public String map(ResultSet rs) throws SQLException {
                return rs.getString(1);
            }
        }, id);
        return name == null ? "" : name;
    }
}
