/*
 * Builds a LoginUser from the username of each fs_user row, in id order, through PlatformDB.
 */
package com.fr.fs.dao.properties;

import com.fr.fs.base.entity.LoginUser;
import com.fr.fs.dao.PlatformDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** The users who may sign in: every row of fs_user. */
public class LoginUserDAO {
    private static final LoginUserDAO INSTANCE = new LoginUserDAO();

    public static LoginUserDAO getInstance() {
        return INSTANCE;
    }

    public List<LoginUser> findAll() throws Exception {
        // Only the username column is selected, so each LoginUser carries the name alone; an empty
        // table gives an empty list.
        return PlatformDB.query("SELECT username FROM fs_user ORDER BY id", new PlatformDB.RowMapper<LoginUser>() {
            public LoginUser map(ResultSet rs) throws SQLException {
                return new LoginUser(rs.getString(1));
            }
        });
    }
}
