/*
 * Lists every management module through PlatformDB, one object per fs_platform_module row.
 */
package com.fr.fs.dao;

import com.fr.fs.base.entity.PlatformManageModule;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** The management modules, rows of fs_platform_module. */
public class PlatformManageModuleDataAccessObject {
    private static final PlatformManageModuleDataAccessObject INSTANCE = new PlatformManageModuleDataAccessObject();

    public static PlatformManageModuleDataAccessObject getInstance() {
        return INSTANCE;
    }

    public List<PlatformManageModule> findAll() throws Exception {
        // Ordered by id, so callers get the modules in ascending id order.
        return PlatformDB.query("SELECT * FROM fs_platform_module ORDER BY id", new PlatformDB.RowMapper<PlatformManageModule>() {
            public PlatformManageModule map(ResultSet rs) throws SQLException {
                PlatformManageModule module = new PlatformManageModule(rs.getLong("id"));
                // A NULL parent_id reads as 0 and a NULL independent_authority as false, as JDBC
                // getLong and getBoolean give.
                module.setParentId(rs.getLong("parent_id"));
                module.setName(rs.getString("name"));
                module.setIndependentAuthority(rs.getBoolean("independent_authority"));
                return module;
            }
        });
    }
}
