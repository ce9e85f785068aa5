/*
 * Reads users and what their custom roles grant, joining fs_custom_role_user to the role, template
 * privilege and module privilege tables by role id. Its package-visible USER and PRIVILEGE mappers
 * are also used by DepartmentControl and CustomRoleControl; both read by column name, so any query
 * they map must return those columns. Each method is one query on its own connection through
 * PlatformDB.
 */
package com.fr.fs.control;

import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.dao.PlatformDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The platform's users, read from the database. */
public class UserControl {
    private static final UserControl INSTANCE = new UserControl();

    /**
     * Reads id, username, password, realname and email by name; a query missing one of them fails
     * with a SQLException.
     */
    static final PlatformDB.RowMapper<User> USER = new PlatformDB.RowMapper<User>() {
        public User map(ResultSet rs) throws SQLException {
            return new User(rs.getLong("id"), rs.getString("username"), rs.getString("password"),
                    rs.getString("realname"), rs.getString("email"));
        }
    };

    /**
     * Copies path and the three flag columns into a new RoleTemplatePrivilege; a NULL flag reads
     * as 0, as JDBC getInt gives.
     */
    static final PlatformDB.RowMapper<RoleTemplatePrivilege> PRIVILEGE = new PlatformDB.RowMapper<RoleTemplatePrivilege>() {
        public RoleTemplatePrivilege map(ResultSet rs) throws SQLException {
            RoleTemplatePrivilege rp = new RoleTemplatePrivilege();
            rp.setPath(rs.getString("path"));
            rp.setPage(rs.getInt("page_flag"));
            rp.setWrite(rs.getInt("write_flag"));
            rp.setDesign(rs.getInt("design_flag"));
            return rp;
        }
    };

    public static UserControl getInstance() {
        return INSTANCE;
    }

    /** The user named in fs_super_manager, -1 when none is named or the database cannot be read. */
    public long getSuperManagerID() {
        try {
            // With several rows in fs_super_manager, only the first row the database returns is
            // used.
            Long id = PlatformDB.first("SELECT user_id FROM fs_super_manager", new PlatformDB.RowMapper<Long>() {
                public Long map(ResultSet rs) throws SQLException {
                    return rs.getLong(1);
                }
            });
            return id == null ? -1L : id;
        } catch (SQLException e) {
            // Only SQLException is caught, turning a failed read into the same -1 as an empty
            // table.
            return -1L;
        }
    }

    public User getUser(long id) throws Exception {
        return PlatformDB.first("SELECT * FROM fs_user WHERE id = ?", USER, id);
    }

    /** null when no user has that name. */
    public User getByUserName(String username) throws Exception {
        return PlatformDB.first("SELECT * FROM fs_user WHERE username = ?", USER, username);
    }

    /** The template privileges of every role the user holds. */
    public Set<RoleTemplatePrivilege> getAllTemplatePrivileges(long userId) throws Exception {
        // A user in several roles gets each role's rows from the join; the set merges them only as
        // far as RoleTemplatePrivilege's equality allows.
        return new HashSet<RoleTemplatePrivilege>(PlatformDB.query("SELECT p.* FROM fs_role_template_privilege p"
                + " JOIN fs_custom_role_user ru ON ru.role_id = p.role_id WHERE ru.user_id = ?", PRIVILEGE, userId));
    }

    /** The names of the roles the user holds. */
    public List<String> getRoleNames(long userId) throws Exception {
        return PlatformDB.query("SELECT r.rolename FROM fs_custom_role r JOIN fs_custom_role_user ru ON ru.role_id = r.id"
                + " WHERE ru.user_id = ? ORDER BY r.id", new PlatformDB.RowMapper<String>() {
            public String map(ResultSet rs) throws SQLException {
                return rs.getString(1);
            }
        }, userId);
    }

    /** The ids of the management modules granted to the user's roles. */
    public Set<Long> getModuleIDs(long userId) throws Exception {
        // The set merges a module granted through two roles into one id.
        return new HashSet<Long>(PlatformDB.query("SELECT m.module_id FROM fs_role_module_privilege m"
                + " JOIN fs_custom_role_user ru ON ru.role_id = m.role_id WHERE ru.user_id = ?", new PlatformDB.RowMapper<Long>() {
            public Long map(ResultSet rs) throws SQLException {
                return rs.getLong(1);
            }
        }, userId));
    }
}
