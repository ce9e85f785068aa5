/*
 * Tests role-based template grants end to end, from stored rows to the filter's vote on a request.
 * setUp builds a fresh workspace with two users and two roles: user 1 (admin) is a super manager,
 * user 2 (bob) belongs to role 10 (sales), and role 11 (hr) has no members. It also writes
 * template files under reportlets and registers a plugin provider backed by the plugins map.
 * Grants are either stored through AuthorityRoleDBDAOManager or inserted straight into
 * fs_role_template_privilege. vote builds a request, optionally puts an FSAuthentication for the
 * given user into the session, and returns what AuthorityControlFilter decides.
 */
package com.fr.fs.privilege.auth;

import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.web.AuthenticationHelper;
import com.fr.privilege.Http;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.TemplateControlFilterProcessor;
import com.fr.stable.plugin.ExtraClassManagerProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fr.privilege.filter.core.PrivilegeVoteImpls.*;
import static org.junit.Assert.*;

public class RoleTemplatePrivilegeTest {
    /**
     * Plugins are looked up here by name, so a test can install one by putting it under its
     * interface name.
     */
    private final Map<String, Object> plugins = new HashMap<String, Object>();

    @Before
    public void setUp() throws Exception {
        File ws = Http.workspace(true);
        Http.sql("INSERT INTO fs_user (id, username) VALUES (1, 'admin'), (2, 'bob')",
                "INSERT INTO fs_super_manager VALUES (1)",
                "INSERT INTO fs_custom_role VALUES (10, 'sales'), (11, 'hr')",
                "INSERT INTO fs_custom_role_user VALUES (10, 2)");
        // The method reference makes every plugin lookup a plain read of the map.
        ExtraClassManagerProvider provider = plugins::get;
        StableFactory.registerMarkedObject(ExtraClassManagerProvider.XML_TAG, provider);
        // Real files are needed so that a folder can be compared with the templates it actually
        // contains, for example d holds 1.cpt, 2.cpt and sub/3.cpt.
        for (String f : new String[]{"d/1.cpt", "d/2.cpt", "d/sub/3.cpt", "e.cpt", "b/x.cpt", "b/y.cpt", "bb/z.cpt"}) {
            Http.write(ws, "reportlets/" + f, "");
        }
    }

    @After
    public void tearDown() {
        // Replacing the provider keeps later tests free of plugins; the plugin test also calls
        // this directly part way through.
        StableFactory.registerMarkedObject(ExtraClassManagerProvider.XML_TAG, "none");
    }

    /**
     * params are name and value pairs, and a null userId leaves the session empty so the filter
     * sees an anonymous request.
     */
    private PrivilegeVote vote(Long userId, String... params) {
        Http http = new Http();
        for (int i = 0; i < params.length; i += 2) {
            http.param(params[i], params[i + 1]);
        }
        if (userId != null) {
            http.req.getSession(true).setAttribute("fr_fs_auth_key", new FSAuthentication(new FSAuthentication.UserInfo(userId, "u"), false));
        }
        return new AuthorityControlFilter().filter(http.req);
    }

    @Test
    public void storedRoleGrantsDecideTemplateAccessAndAreRenamedRemovedAndCleared() throws Exception {
        // The first array lists d/1.cpt, d/2.cpt and the folder d/sub, which together cover every
        // entry in d; e.cpt goes in the second array.
        AuthorityRoleDBDAOManager.updateOrAddAuthorityRole("sales", new String[]{"d/1.cpt", "d/2.cpt", "d/sub"},
                new String[]{"e.cpt"}, new String[0]);
        List<RoleTemplatePrivilege> stored = AuthorityRoleDBDAOManager.getAuthorityAllocation("sales");
        // Six rows are stored, and the first is the folder d itself.
        assertEquals(6, stored.size());
        // every file of d is chosen, so d itself is raised from the partial mark to a full grant
        assertEquals("d", stored.get(0).getPath());
        assertEquals(1, stored.get(0).getPage());
        // bob reaches d/sub/3.cpt through the grant on d/sub, while e.cpt from the second array
        // does not open as a reportlet.
        assertEquals(SUCCESS, vote(2L, "reportlet", "d/sub/3.cpt"));
        assertEquals(MP_ROLE_ERROR, vote(2L, "reportlet", "e.cpt"));

        // Saving again replaces the role's earlier rows rather than adding to them.
        AuthorityRoleDBDAOManager.updateOrAddAuthorityRole("sales", new String[]{"d/1.cpt"}, new String[0], new String[0]);
        stored = AuthorityRoleDBDAOManager.getAuthorityAllocation("sales");
        // Two rows are left: d/1.cpt, and d kept at page 2 because only part of the folder is
        // chosen.
        assertEquals(2, stored.size());
        assertEquals(2, stored.get(0).getPage());
        assertEquals(MP_ROLE_ERROR, vote(2L, "reportlet", "d/2.cpt"));
        assertEquals(SUCCESS, vote(2L, "reportlet", "d/1.cpt"));

        // hr gets a row directly, so later steps can show that removing or renaming one role
        // leaves other roles' rows alone.
        Http.sql("INSERT INTO fs_role_template_privilege VALUES (11, 'e', 1, 0, 0)");
        // The rename succeeds once; the second call fails because sales no longer exists.
        assertTrue(AuthorityRoleDBDAOManager.changeAuthorityRoleName("sales", "team"));
        assertFalse(AuthorityRoleDBDAOManager.changeAuthorityRoleName("sales", "x"));
        // An unknown role gives null, whereas a known role with no rows gives an empty list, as
        // team does after removal.
        assertNull(AuthorityRoleDBDAOManager.getAuthorityAllocation("sales"));
        AuthorityRoleDBDAOManager.removeAuthorityRole("team");
        assertTrue(AuthorityRoleDBDAOManager.getAuthorityAllocation("team").isEmpty());
        assertEquals(1, AuthorityRoleDBDAOManager.getAuthorityAllocation("hr").size());
        // Clearing removes the rows of every role, including hr.
        AuthorityRoleDBDAOManager.clearAuthorityAllocation();
        assertTrue(AuthorityRoleDBDAOManager.getAuthorityAllocation("hr").isEmpty());
    }

    @Test
    public void aFolderIsRaisedOnlyByItsOwnTemplatesHoldingThatGrant() throws Exception {
        // bb/z.cpt sits in a folder whose name starts with b, so it must not count toward raising
        // folder b, whose own templates are split between the two arrays.
        AuthorityRoleDBDAOManager.updateOrAddAuthorityRole("sales", new String[]{"bb/z.cpt", "b/x.cpt"}, new String[]{"b/y.cpt"}, new String[0]);
        assertEquals(SUCCESS, vote(2L, "reportlet", "bb/z.cpt"));
        assertEquals(MP_ROLE_ERROR, vote(2L, "reportlet", "b/y.cpt"));
        // The op write request for b/x.cpt is refused for bob.
        assertEquals(MP_ROLE_ERROR, vote(2L, "reportlet", "b/x.cpt", "op", "write"));
    }

    @Test
    public void filterRulesOnPathsOpsAndReportlets() throws Exception {
        // Role 10 gets a grant on folder a/b and a second row on w, whose other columns differ.
        Http.sql("INSERT INTO fs_role_template_privilege VALUES (10, 'a/b', 1, 0, 0), (10, 'w', 2, 1, 0)");
        assertEquals(SUCCESS, vote(2L, "reportlet", "a/b/c.cpt"));
        // a/bc.cpt shares only a string prefix with a/b and is refused, so grants match whole path
        // segments.
        assertEquals(MP_ROLE_ERROR, vote(2L, "reportlet", "a/bc.cpt"));
        // A path that climbs out with .. is refused even though it ends in a/b/c.cpt.
        assertEquals(MP_ROLE_ERROR, vote(2L, "reportlet", "../a/b/c.cpt"));
        assertEquals(MP_ROLE_ERROR, vote(2L, "formlet", "w/f.frm"));
        assertEquals(SUCCESS, vote(2L, "formlet", "w/f.frm", "op", "FORM"));
        assertEquals(MP_AUTH_ERROR, vote(null, "reportlet", "a/b/c.cpt"));
        // The super manager passes for any template, granted or not.
        assertEquals(SUCCESS, vote(1L, "reportlet", "anything.cpt"));
        // Every entry must pass: the first resolves into a/b once .., doubled slashes, backslashes
        // and the . segment are normalised; the extra key x is ignored.
        assertEquals(SUCCESS, vote(2L, "reportlets", "[{\"reportlet\":\"/x/..//a\\\\.\\\\b\",\"x\":\"w\"},{\"formlet\":\"a/b/2.frm\"}]"));
        // One refused entry, w/2.cpt, refuses the whole list.
        assertEquals(MP_ROLE_ERROR, vote(2L, "reportlets", "[{\"reportlet\":\"a/b/1.cpt\"},{\"reportlet\":\"w/2.cpt\"}]"));
        // denials are remapped: a signed-in user gets MP_ROLE_ERROR even for a malformed request
        assertEquals(MP_ROLE_ERROR, vote(2L, "reportlets", "[1]"));
        // Called directly, filterByAuthentication reports the malformed list as MP_AUTH_ERROR,
        // which shows that the remapping happens in filter.
        assertEquals(MP_AUTH_ERROR, new AuthorityControlFilter().filterByAuthentication(new Http().param("reportlets", "[1]").req,
                new FSAuthentication(new FSAuthentication.UserInfo(2L, "bob"), false)));
        assertEquals(MP_AUTH_ERROR, vote(null));
    }

    @Test
    public void signInCookieRestoresTheUserAndPluginsReplaceTheCheck() throws Exception {
        // Role 10 is granted the whole of folder a.
        Http.sql("INSERT INTO fs_role_template_privilege VALUES (10, 'a', 1, 0, 0)");
        Http http = new Http().param("reportlet", "a/1.cpt");
        // Only a token is issued here and nothing is put in the session, so the filter has to find
        // user 2 from the token.
        AuthenticationHelper.issueToken(http.res, 2L);
        assertEquals(SUCCESS, new AuthorityControlFilter().filter(http.req));
        // After that check, the filter has stored the restored authentication in the session.
        assertTrue(http.session.get("fr_fs_auth_key") instanceof FSAuthentication);

        // The plugin answers MP_ROLE_ERROR for every request, and it overrides the super manager's
        // usual pass.
        TemplateControlFilterProcessor plugin = request -> MP_ROLE_ERROR;
        plugins.put("TemplateControlFilterProcessor", plugin);
        assertEquals(MP_ROLE_ERROR, vote(1L, "reportlet", "a/1.cpt"));
        // Once the provider is replaced with none, the same admin request gives null, and the test
        // pins that result.
        tearDown();
        assertNull(vote(1L, "reportlet", "a/1.cpt"));
    }
}
