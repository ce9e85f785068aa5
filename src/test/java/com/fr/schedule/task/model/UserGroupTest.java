package com.fr.schedule.task.model;

import com.fr.base.TableData;
import com.fr.file.DatasourceManager;
import com.fr.general.data.DataModel;
import com.fr.json.JSONObject;
import com.fr.schedule.ScheduleDB;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
        String json = "{platformUser:'alice,nobody', department:'3,7,12;9', customRole:'5'}";
        UserGroup group = parse(json);
        assertEquals(new HashSet<String>(Arrays.asList("alice", "bob", "carol")), group.getUserNameSet());
        assertEquals(3, group.getUserCount());
        assertEquals("a@example.org,c@example.org,a@example.org", group.getEmailString());
        JSONObject text = group.createJSON().getJSONObject("text");
        assertEquals("Alice;", text.getString("platformUser"));
        assertEquals("Sales-Clerk;", text.getString("department"));
        assertEquals("Auditors;", text.getString("customRole"));
        assertEquals(new JSONObject(json), group.createJSON().getJSONObject("value"));
    }

    @Test
    public void datasetUsersAreTheNamesInTheReceiverColumn() throws Exception {
        final Object[] names = {"carol", null, "", "ghost"};
        DatasourceManager.getProviderInstance().putTableData("staff", new TableData() {
            public DataModel createDataModel(com.fr.script.Calculator calculator, String name) {
                return new DataModel() {
                    public int getRowCount() {
                        return names.length;
                    }

                    public int getColumnCount() {
                        return 2;
                    }

                    public String getColumnName(int column) {
                        return column == 1 ? "owner" : "region";
                    }

                    public Object getValueAt(int row, int column) {
                        return column == 1 ? names[row] : "east";
                    }
                };
            }
        });
        UserGroup group = parse("{userType:1, dataSet:'staff', receiver:1, platformUser:'alice'}");
        assertEquals(new HashSet<String>(Arrays.asList("carol")), group.getUserNameSet());
        assertEquals("staff-owner", group.getShowText().getString("dataSet"));
        UserGroup missing = parse("{userType:1, dataSet:'none', receiver:1}");
        assertEquals(0, missing.getUserCount());
        assertFalse(missing.getShowText().has("dataSet"));
        assertEquals(0, parse("{userType:2, platformUser:'alice'}").getUserCount());
    }

    @Test
    public void storedTextIsTheRawJsonAndBadIdsReadAsNull() {
        assertEquals("{\"customRole\":\"5\"}", UserGroup.USER_VALUE_MAPPER.field2Value(
                UserGroup.USER_VALUE_MAPPER.value2Field("{\"customRole\":\"5\"}")));
        assertEquals("", UserGroup.USER_VALUE_MAPPER.field2Value(null));
        assertNull(UserGroup.USER_VALUE_MAPPER.value2Field(""));
        assertNull(UserGroup.USER_VALUE_MAPPER.value2Field("{customRole:'x'}"));
    }
}
