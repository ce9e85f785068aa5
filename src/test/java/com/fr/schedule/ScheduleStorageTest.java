/*
 * Tests how schedule tasks are stored in the platform database. A task parsed from TASK is saved
 * and loaded back with the same JSON, and raw rows get default types. The output-format and
 * extra-action mappers convert between field and column values. Column lookups and additions are
 * checked on a table, along with two log text helpers. Each test opens a fresh database in a
 * temporary folder with one user row, whose display name the task's recipient text resolves to.
 * ScheduleSearchTest reuses TASK.
 */
package com.fr.schedule;

import com.fr.data.core.db.tableObject.Column;
import com.fr.fs.fun.OutputFormatProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.fs.schedule.ScheduleContext;
import com.fr.json.JSONObject;
import com.fr.schedule.output.DefaultOutputFileFormat;
import com.fr.schedule.task.ScheduleTask;
import com.fr.schedule.util.ScheduleDaoUtils;
import com.fr.schedule.util.ScheduleLogUtils;
import com.fr.stable.db.DBContext;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ScheduleStorageTest {
    /**
     * TASK fills every output action, one extra action keyed by class name, one task parameter
     * area=east and one simple trigger. The trigger has an interval of 3 with unit 2, which the
     * first test reads back as three hours.
     */
    static final String TASK = "{name:'daily', description:'d', reportletPath:'sales.cpt', showType:1, executeType:1,"
            + " executeFormula:'=1>0', counts:3, fileClearCount:2, isInTriggerOnceState:true, repeatTime:'1', repeatTimes:'5',"
            + " startTime:'2026-01-01', endTime:'2026-12-31', taskParameters:[{name:'area', value:'east'}],"
            + " triggerGroup:[{recurrenceType:'simple', startType:2, startTime:'2100-01-01 08:00:00', recurrenceInterval:3,"
            + " recurrenceIntervalUnit:2, repeatCount:10}],"
            + " userGroup:{userType:0, platformUser:'alice', department:'', customRole:''},"
            + " scheduledOutput:{baseFileName:'sales', folderEntryName:'Results', folderEntryId:4, notifyType:'mail',"
            + " usernames:'alice', isCreateCPRByUsername:true, outputFileFormat:6, outputFileActionList:{"
            + " emailNotification:{toAddress:'a@example.org', subject:'S', isRole:true, useAttach:true},"
            + " ftpTransmission:{serverAddress:'localhost', port:2121}, pushAction:{content:'p'},"
            + " smsNotification:{content:'s'}, platformNotify:{subject:'m', content:'c'},"
            + " extraOutputFileActions:{'com.fr.schedule.output.PrintRWorkbookAction':{id:9, printerName:'lp'}}}}}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void open() throws Exception {
        // Every test gets its own database, so ids and rows start from the same state.
        ScheduleDB.open(dir.getRoot());
        // This user row lets the task's platformUser resolve to a display name followed by a
        // semicolon.
        ScheduleDB.sql("INSERT INTO fs_user VALUES (1, 'alice', '', 'Alice', 'a@example.org')");
    }

    @Test
    public void taskIsSavedWithItsOutputAndReadBackEqual() throws Exception {
        ScheduleTask task = ScheduleTask.analyzeJSON(new JSONObject(TASK));
        ScheduleContext.createDAOSession().saveOrUpdate(task);
        // The load uses a new session, so the values come back through the column mappers rather
        // than from the saved object.
        ScheduleTask loaded = (ScheduleTask) ScheduleContext.createDAOSession().load(ScheduleTask.class, task.getId());
        JSONObject json = loaded.createJSON();
        // The whole JSON must match, including the nested output, its actions and the user group.
        assertEquals(task.createJSON(), json);
        JSONObject actions = json.getJSONObject("scheduledOutput").getJSONObject("outputFileActionList");
        assertEquals("p", actions.getJSONObject("pushAction").getString("content"));
        assertEquals("s", actions.getJSONObject("smsNotification").getString("content"));
        assertEquals("c", actions.getJSONObject("platformNotify").getString("content"));
        assertEquals("lp", actions.getJSONObject("extraOutputFileActions")
                .getJSONObject("com.fr.schedule.output.PrintRWorkbookAction").getString("printerName"));
        assertEquals(6, json.getJSONObject("scheduledOutput").getInt("outputFileFormat"));
        assertEquals("Alice;", json.getJSONObject("userGroup").getJSONObject("text").getString("platformUser"));
        assertEquals("east", loaded.getParametersToArray()[0].getValue());
        // An interval of 3 with unit 2 becomes a repeat interval of 3 * 3600000 ms on the Quartz
        // simple trigger.
        assertEquals(3 * 3600000L, ((org.quartz.SimpleTrigger) loaded.getTriggerGroup().createTriggers().get(0)).getRepeatInterval());
    }

    @Test
    public void rowWithoutTypesReadsAsNoneAndNoLimit() throws Exception {
        // This row has only an id and a name, so every other column is empty.
        ScheduleDB.sql("INSERT INTO FR_SCHEDULE_TASK (id, name) VALUES (5, 'raw')");
        JSONObject json = ((ScheduleTask) ScheduleContext.createDAOSession().load(ScheduleTask.class, 5)).createJSON();
        // The empty type columns read as 0.
        assertEquals(0, json.getInt("showType"));
        assertEquals(0, json.getInt("executeType"));
    }

    @Test
    public void formatUsesTheRegisteredProcessorOrTheDefault() throws Exception {
        com.fr.data.dao.FieldColumnMapper format = SchedulePlateMappers.SCHEDULEDOUTPUT.OBJECT_MAPPER.getMapper("outputFileFormat");
        // A null column gives a processor for the default CPR format. A BigDecimal, the form a
        // numeric column comes back in, gives format 6. Writing a null field stores CPR.
        assertEquals(DefaultOutputFileFormat.CPR, ((OutputFormatProcessor) format.value2Field(null, null)).getFormat());
        assertEquals(6, ((OutputFormatProcessor) format.value2Field(new BigDecimal(6), null)).getFormat());
        assertEquals(DefaultOutputFileFormat.CPR, format.field2Value(null, null));
        DefaultOutputFileFormat registered = new DefaultOutputFileFormat();
        // A registered processor is returned itself and given the read format, 2 here. The finally
        // block clears the registration so that later tests get the default again.
        ExtraPlatformClassManager.getInstance().registerSingle(OutputFormatProcessor.MARK_STRING, registered);
        try {
            assertSame(registered, format.value2Field(2L, null));
            assertEquals(2, registered.getFormat());
        } finally {
            ExtraPlatformClassManager.getInstance().registerSingle(OutputFormatProcessor.MARK_STRING, null);
        }
    }

    @Test
    public void extraActionsAreSavedAsRowsAndAnyBadClassNullsTheColumn() throws Exception {
        com.fr.data.dao.FieldColumnMapper extra = SchedulePlateMappers.FILEACTIONLIST.OBJECT_MAPPER.getMapper("extraOutputFileActions");
        // Writing saves each extra action as its own row and stores a map from class name to that
        // row's id.
        String stored = (String) extra.field2Value("{'com.fr.schedule.output.PushOutputFileAction':{content:'x'}}", null);
        long id = new JSONObject(stored).getLong("com.fr.schedule.output.PushOutputFileAction");
        assertTrue(id > 0);
        // Reading replaces each id with the action's JSON again, restoring content "x".
        assertEquals("x", new JSONObject((String) extra.value2Field(stored, null))
                .getJSONObject("com.fr.schedule.output.PushOutputFileAction").getString("content"));
        // A class that is not an action, or a class that does not exist, makes the whole value
        // null.
        assertNull(extra.field2Value("{'java.lang.String':{}}", null));
        assertNull(extra.value2Field("{'com.fr.NoSuchAction':1}", null));
    }

    @Test
    public void columnsAreFoundInAnyCaseAndAddedInOneGo() throws Exception {
        Connection connection = DBContext.getCurrent().getConnection();
        // A lower-case name still finds the column, and a missing table gives false rather than an
        // error.
        assertTrue(ScheduleDaoUtils.findColumnInTable("FSTLO", "fileentryid", connection));
        assertFalse(ScheduleDaoUtils.findColumnInTable("FSTLO", "note", connection));
        assertFalse(ScheduleDaoUtils.findColumnInTable("NO_TABLE", "id", connection));
        // Each call adds its list of columns on a new connection. The second call adds two at
        // once, and both are then visible through the connection opened earlier.
        ScheduleDaoUtils.addColumns4NewConnection(Arrays.asList(new Column("outputId", "INTEGER")), "FSTLO");
        ScheduleDaoUtils.addColumns4NewConnection(Arrays.asList(new Column("note", "VARCHAR(20)"),
                new Column("kind", "INTEGER")), "FSTLO");
        assertTrue(ScheduleDaoUtils.findColumnInTable("FSTLO", "note", connection));
        assertTrue(ScheduleDaoUtils.findColumnInTable("FSTLO", "kind", connection));
        connection.close();
    }

    @Test
    public void logTextPutsTheValueInBracketsOrAfterAColon() {
        // The bracket form starts with a space; the colon form puts a space after the colon.
        assertEquals(" Task[5]", ScheduleLogUtils.combineByBrackets("Task", 5));
        assertEquals("Task: 5", ScheduleLogUtils.combineByColon("Task", 5));
    }
}
