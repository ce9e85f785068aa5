/*
 * Seeds a workspace database with users, a super manager, a custom role, platform modules,
 * departments and posts. It then checks what the login-user, module and organisation caches build
 * from them. ids() pulls the numeric "id" values out of the JSON text so trees can be compared as
 * id lists.
 */
package com.fr.fs.cache;

import com.fr.fs.base.entity.AbstractModulePrivilege;
import com.fr.fs.base.entity.LoginUser;
import com.fr.general.GeneralContext;
import com.fr.json.JSONObject;
import com.fr.privilege.Http;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import static org.junit.Assert.*;

public class CachesTest {

    @Test
    public void cachesAreLoadedFromTheDatabase() throws Exception {
        Http.workspace(true);
        // Modules 1, 3 and 18 are roots and 2 sits under 1; bob (id 2) has role 10, which grants
        // module 2, and is Manager in Sales under HQ.
        Http.sql("INSERT INTO fs_user (id, username, realname) VALUES (1, 'admin', 'A'), (2, 'bob', 'Bob')",
                "INSERT INTO fs_super_manager VALUES (1)",
                "INSERT INTO fs_custom_role_user VALUES (10, 2)",
                "INSERT INTO fs_role_module_privilege VALUES (10, 2)",
                "INSERT INTO fs_platform_module VALUES (1, -1, 'System', true), (2, 1, 'Users', true),"
                        + " (3, -1, 'Schedule', true), (18, -1, 'Settings', false)",
                "INSERT INTO fs_department VALUES (1, -1, 'HQ'), (5, 1, 'Sales')",
                "INSERT INTO fs_post VALUES (7, 'Manager')",
                "INSERT INTO fs_department_post_user VALUES (5, 7, 2)");
        LoginUserCache.reInit();
        // The sorted list puts bob second, after admin.
        assertEquals("bob", LoginUserCache.getAllLoginUserListSorted().get(1).getUsername());
        LoginUserCache.cache(new LoginUser("ghost"));
        // The environment-change event clears the cache, so the hand-added user is gone.
        GeneralContext.fireEnvChangedListener();
        assertFalse(LoginUserCache.containCache("ghost"));

        ModuleCache.reInit();
        assertEquals(4, ids(ModuleCache.getRootNodeInfo().toString()).split(",").length);
        // Bob, user 2, sees two module ids, while user 1, the super manager, sees all four.
        assertEquals(2, ids(ModuleCache.getModuleRootShowInfo(2).toString()).split(",").length);
        assertEquals(4, ids(ModuleCache.getModuleRootShowInfo(1).toString()).split(",").length);
        assertNull(ModuleCache.getNodeInfo(3, 2, Locale.ENGLISH));
        AbstractModulePrivilege[] grants = {new AbstractModulePrivilege(18) { }, new AbstractModulePrivilege(3) { },
                new AbstractModulePrivilege(2) { }};
        // Module 18 is listed too, though its row carries false; the ids come back in the order 2,
        // 3, 18.
        assertEquals("[2, 3, 18]", ids(ModuleCache.getAuthorizedModuleItemsFromPrivilegeSet(new HashSet<>(Arrays.asList(grants))).toString()));
        ModuleCache.removeCache(1);
        assertEquals(2, ModuleCache.getAllModules().size() - 1);
        // Removing module 1 leaves roots 3 and 18.
        assertEquals("[3, 18]", ids(ModuleCache.getRootNodeInfo().toString()));

        CompanyOACache.reInit();
        JSONObject node = CompanyOACache.getRootNode().toJSONObject();
        StringBuilder path = new StringBuilder();
        // Follows the first child at each level down to a leaf: department 1, department 5, post
        // node "p-7-1-5", then user "u-2".
        while (node.getJSONArray("children").length() > 0) {
            node = node.getJSONArray("children").getJSONObject(0);
            path.append(node.getString("id")).append(' ');
        }
        assertEquals("1 5 p-7-1-5 u-2 ", path.toString());
        // A user node's text is the real name followed by the username in brackets.
        assertEquals("Bob(bob)", node.getString("text"));
    }

    /**
     * Collects every "id":number in the text, in order, and returns the list's toString, e.g. "[2,
     * 3, 18]".
     */
    private static String ids(String json) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":(\\d+)").matcher(json); m.find(); ) {
            ids.add(Long.valueOf(m.group(1)));
        }
        return ids.toString();
    }
}
