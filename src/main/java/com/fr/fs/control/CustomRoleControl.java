/*
 * Reads and writes the rows of fs_custom_role, fs_custom_role_user and fs_role_template_privilege
 * through PlatformDB, one connection per call. Role rows are mapped with ROLE and privilege rows
 * with UserControl.PRIVILEGE, and both read columns by name, so these queries select whole rows.
 * Only updateTemplatePrivileges groups several statements into one transaction; each other method
 * is a single statement on its own.
 */
package com.fr.fs.control;

import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.dao.PlatformDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The custom roles, their users and their template privileges, in the database. */
public class CustomRoleControl {
    private static final CustomRoleControl INSTANCE = new CustomRoleControl();

    /**
     * Reads id and rolename by column name, so any query it maps must return both.
     */
    private static final PlatformDB.RowMapper<CustomRole> ROLE = new PlatformDB.RowMapper<CustomRole>() {
        public CustomRole map(ResultSet rs) throws SQLException {
            return new CustomRole(rs.getLong("id"), rs.getString("rolename"));
        }
    };

    public static CustomRoleControl getInstance() {
        return INSTANCE;
    }

    public List<CustomRole> getAllCustomRole() throws Exception {
        return PlatformDB.query("SELECT * FROM fs_custom_role ORDER BY id", ROLE);
    }

    /**
     * null when no role has the id, since PlatformDB.first gives null for an empty result.
     */
    public CustomRole getCustomRole(long id) throws Exception {
        return PlatformDB.first("SELECT * FROM fs_custom_role WHERE id = ?", ROLE, id);
    }

    public void updateCustomRoleName(long id, String name) throws Exception {
        PlatformDB.update("UPDATE fs_custom_role SET rolename = ? WHERE id = ?", name, id);
    }

    /**
     * The ids are collected into a set, so a user linked twice to the role counts once; an unknown
     * role gives an empty set.
     */
    public Set<Long> getUsersID(long roleId) throws Exception {
        return new HashSet<Long>(PlatformDB.query("SELECT user_id FROM fs_custom_role_user WHERE role_id = ?",
                new PlatformDB.RowMapper<Long>() {
                    public Long map(ResultSet rs) throws SQLException {
                        return rs.getLong(1);
                    }
                }, roleId));
    }

    public List<RoleTemplatePrivilege> getAllTemplatePrivileges(long roleId) throws Exception {
        return PlatformDB.query("SELECT * FROM fs_role_template_privilege WHERE role_id = ? ORDER BY path",
                UserControl.PRIVILEGE, roleId);
    }

    /** Removes the records at the paths of remove, then stores add (one record per path), in one transaction. */
    public void updateTemplatePrivileges(long roleId, Set<RoleTemplatePrivilege> add, Set<RoleTemplatePrivilege> remove) throws Exception {
        // sqls and rows stay index-aligned: statement i runs with rows.get(i), as
        // PlatformDB.update requires.
        List<String> sqls = new ArrayList<String>();
        List<Object[]> rows = new ArrayList<Object[]>();
        for (RoleTemplatePrivilege rp : remove) {
            sqls.add("DELETE FROM fs_role_template_privilege WHERE role_id = ? AND path = ?");
            rows.add(new Object[]{roleId, rp.getPath()});
        }
        // The merges run after every delete, so a path in both remove and add ends with add's
        // flags: removing and adding a.cpt deletes its record, then writes it again.
        for (RoleTemplatePrivilege rp : add) {
            sqls.add("MERGE INTO fs_role_template_privilege (role_id, path, page_flag, write_flag, design_flag) KEY (role_id, path) VALUES (?, ?, ?, ?, ?)");
            rows.add(new Object[]{roleId, rp.getPath(), rp.getPage(), rp.getWrite(), rp.getDesign()});
        }
        PlatformDB.update(sqls.toArray(new String[sqls.size()]), rows);
    }

    public void removeTemplatePrivileges(long roleId) throws Exception {
        PlatformDB.update("DELETE FROM fs_role_template_privilege WHERE role_id = ?", roleId);
    }

    public void removeAllTemplatePrivileges() throws Exception {
        PlatformDB.update("DELETE FROM fs_role_template_privilege");
    }
}
