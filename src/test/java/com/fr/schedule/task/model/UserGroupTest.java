/*
 * Tests how a user group resolves its recipients. Each test opens a fresh database holding three
 * users, the second with no display name or e-mail. Department 7 with post 12 holds users 2 and 1,
 * and custom role 5 holds user 3. parse builds a group from JSON. The tests check the resolved
 * user names, the count, the e-mail string, the shown text and the stored value.
 */
package com.fr.schedule.task.model;

import com.fr.json.JSONObject;
import com.fr.schedule.ScheduleDB;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class UserGroupTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static UserGroup parse(String json) throws Exception {
        return UserGroup.parseJson(new JSONObject(json));
    }

    @Before
    public void open() throws Exception {
        ScheduleDB.open(dir.getRoot());
        ScheduleDB.sql("INSERT INTO fs_user VALUES (1, 'alice', '', 'Alice', 'a@example.org'),"
                        + " (2, 'bob', '', '', ''), (3, 'carol', '', 'Carol', 'c@example.org')",
                "INSERT INTO fs_department VALUES (7, -1, 'Sales')", "INSERT INTO fs_post VALUES (12, 'Clerk')",
                "INSERT INTO fs_department_post_user VALUES (7, 12, 2), (7, 12, 1)",
                "INSERT INTO fs_custom_role VALUES (5, 'Auditors')", "INSERT INTO fs_custom_role_user VALUES (5, 3)");
    }

    @Test
    public void recipientsComeFromUsersDepartmentPostsAndRoles() throws Exception {
        // The platform users list one known and one unknown name. The department value includes
        // department 7 with post 12, and the role is 5.
        String json = "{platformUser:'alice,nobody', department:'3,7,12;9', customRole:'5'}";
        UserGroup group = parse(json);
        // The known name gives the first user, department 7 with post 12 adds the second, and role
        // 5 adds the third. The unknown name and the other ids add nothing.
        assertEquals(new HashSet<String>(Arrays.asList("alice", "bob", "carol")), group.getUserNameSet());
        assertEquals(3, group.getUserCount());
        // The first user's address appears twice, once by name and once through the post, while
        // the second user's empty address is left out.
        assertEquals("a@example.org,c@example.org,a@example.org", group.getEmailString());
        JSONObject text = group.createJSON().getJSONObject("text");
        assertEquals("Alice;", text.getString("platformUser"));
        assertEquals("Sales-Clerk;", text.getString("department"));
        assertEquals("Auditors;", text.getString("customRole"));
        // The stored value keeps the JSON exactly as it was parsed.
        assertEquals(new JSONObject(json), group.createJSON().getJSONObject("value"));
    }

    @Test
    public void datasetUsersAreTheNamesInTheReceiverColumnOfTheWorkspaceDataSet() throws Exception {
        File file = new File(dir.getRoot(), "resources/datasource.xml");
        file.getParentFile().mkdirs();
        // The query leaves out user 2 and adds a name that has no user. Receiver 1 picks the
        // second column, so the names resolve to users 1 and 3 and the unknown name is dropped.
        Files.write(file.toPath(), ("<DatasourceManager><TableData name=\"owners\"><![CDATA[SELECT id, username AS name"
                + " FROM fs_user WHERE id <> 2 UNION ALL SELECT 0, 'ghost']]></TableData></DatasourceManager>").getBytes("UTF-8"));
        UserGroup group = parse("{userType:1, dataSet:'owners', receiver:1, platformUser:'bob'}");
        // With userType 1 the platformUser field is ignored, so the second user is not added.
        assertEquals(new HashSet<String>(Arrays.asList("alice", "carol")), group.getUserNameSet());
        assertEquals("a@example.org,c@example.org", group.getEmailString());
        // The shown text joins the dataset name and the upper-case column name with a hyphen.
        assertEquals("owners-NAME", group.getShowText().getString("dataSet"));
        // A dataset that does not exist gives no users and no dataSet text.
        UserGroup missing = parse("{userType:1, dataSet:'none', receiver:1}");
        assertEquals(0, missing.getUserCount());
        assertFalse(missing.getShowText().has("dataSet"));
        // userType 2 gives no users, even with a platform user named.
        assertEquals(0, parse("{userType:2, platformUser:'alice'}").getUserCount());
    }

    @Test
    public void storedTextIsTheRawJsonAndBadIdsReadAsNull() {
        // Stored text reads back as the same JSON. A null field writes as "", empty text reads as
        // null, and a role id that is not a number also reads as null.
        assertEquals("{\"customRole\":\"5\"}", UserGroup.USER_VALUE_MAPPER.field2Value(
                UserGroup.USER_VALUE_MAPPER.value2Field("{\"customRole\":\"5\"}")));
        assertEquals("", UserGroup.USER_VALUE_MAPPER.field2Value(null));
        assertNull(UserGroup.USER_VALUE_MAPPER.value2Field(""));
        assertNull(UserGroup.USER_VALUE_MAPPER.value2Field("{customRole:'x'}"));
    }
}
