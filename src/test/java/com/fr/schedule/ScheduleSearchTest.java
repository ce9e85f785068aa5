/*
 * Tests the schedule search, which replaces an opened workbook with a stored schedule result. Each
 * test starts a test server and keeps a database connection open. It then inserts a user, a
 * reportlet entry and the task from ScheduleStorageTest.TASK, whose only parameter is area=east,
 * and records that task's output id. link ties result files to an output. search returns the given
 * book unchanged when no stored result applies and null when one does. Over HTTP, that second case
 * answers {"scheduled":true}.
 */
package com.fr.schedule;

import com.fr.data.dao.DAOSession;
import com.fr.fs.cache.decision.DecisionCacheManager;
import com.fr.fs.schedule.ScheduleContext;
import com.fr.fs.schedule.ScheduleLinkOutput;
import com.fr.fs.schedule.ScheduleLinkOutputDAO;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.platform.entry.FileEntry;
import com.fr.json.JSONObject;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBookTemplateDelegate;
import com.fr.report.stable.fun.Actor;
import com.fr.schedule.task.ScheduleTask;
import com.fr.web.TestServer;
import com.fr.web.cache.ReportEntry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class ScheduleSearchTest {
    private final TemplateWorkBook book = new WorkBookTemplateDelegate(null, new ReportEntry("sales.cpt"));
    private final Map<String, String> params = new HashMap<String, String>();
    private long outputId;
    private TestServer server;

    /**
     * Only canBeUseForSchedule answers with the flag; any other method called on the proxy returns
     * null.
     */
    private static Actor actor(final boolean schedule) {
        return (Actor) Proxy.newProxyInstance(Actor.class.getClassLoader(), new Class[]{Actor.class},
                (proxy, method, args) -> method.getName().equals("canBeUseForSchedule") ? schedule : null);
    }

    private TemplateWorkBook search(boolean schedule) {
        return ScheduleSearch.getInstance().search(book, params, actor(schedule));
    }

    private static long link(long outputId, FileEntry file) throws Exception {
        DAOSession session = ScheduleContext.createDAOSession();
        session.saveOrUpdate(file);
        ScheduleLinkOutputDAO.getInstance().save(new ScheduleLinkOutput(outputId, file.getId()));
        return file.getId();
    }

    @Before
    public void start() throws Exception {
        server = new TestServer(null);
        // This keeps one connection open on the database, so it is not closed and reopened between
        // the statements that follow.
        ScheduleDB.keep();
        ScheduleDB.sql("INSERT INTO fs_user VALUES (1, 'alice', '', 'Alice', 'a@example.org')");
        DAOSession session = ScheduleContext.createDAOSession();
        session.saveOrUpdate(new ReportletEntry(0, "Sales", "sales.cpt"));
        ScheduleTask task = ScheduleTask.analyzeJSON(new JSONObject(ScheduleStorageTest.TASK));
        session.saveOrUpdate(task);
        // Links must use this output id for the search to reach the task.
        outputId = task.getScheduledOutput().getId();
        params.put("area", "east");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aStoredResultStandsForTheReportOpenedFromTheStart() throws Exception {
        Files.write(Files.createDirectories(new File(server.workspace, "reportlets").toPath()).resolve("sales.cpt"), "sheet=s".getBytes("UTF-8"));
        String open = "/decision/view?reportlet=sales.cpt&area=east";
        // Before any result is linked, opening the report gives a normal session.
        assertTrue(server.get(open).text().contains("\"sessionID\""));
        long file = link(outputId, new FileEntry(4, "sales.cpr", "results/sales.cpr"));
        // Once a result with the same parameters is linked, the open answers as scheduled instead.
        assertEquals("{\"scheduled\":true}", server.get(open).text());
        // the start also hooks the schedule links into the entry cache's removal
        DecisionCacheManager.removeEntry(FileEntry.TYPE, file);
        // Removing the entry through the cache also dropped its link, so the report opens normally
        // again.
        assertTrue(server.get(open).text().contains("\"sessionID\""));
    }

    @Test
    public void everyTaskParameterMustMatchAndScheduleBeWanted() throws Exception {
        link(outputId, new FileEntry(4, "sales.cpr", "results/sales.cpr"));
        // An actor that does not want schedules always gets the book back.
        assertSame(book, search(false));
        // _frschedule must be "true"; "false" leaves the book in place.
        params.put("_frschedule", "false");
        assertSame(book, search(true));
        params.put("_frschedule", "true");
        assertNull(search(true));
        // A different value, or a missing task parameter, fails the match and the book is
        // returned.
        params.put("area", "west");
        assertSame(book, search(true));
        params.remove("area");
        assertSame(book, search(true));
    }

    @Test
    public void onlyTheLinkWithTheLargestFileIdCounts() throws Exception {
        link(outputId, new FileEntry(4, "sales.cpr", "results/sales.cpr"));
        // Id 999 is larger than the real file's id, so only that link is used, and since no entry
        // 999 exists the book is returned.
        ScheduleLinkOutputDAO.getInstance().save(new ScheduleLinkOutput(outputId, 999));
        assertSame(book, search(true));
    }

    @Test
    public void aTaskWithoutParametersIsSkipped() throws Exception {
        JSONObject config = new JSONObject(ScheduleStorageTest.TASK);
        // The task loses its parameters, so even with no request parameters its result is not
        // used.
        config.remove("taskParameters");
        ScheduleTask task = ScheduleTask.analyzeJSON(config);
        ScheduleContext.createDAOSession().saveOrUpdate(task);
        link(task.getScheduledOutput().getId(), new FileEntry(4, "all.cpr", "results/all.cpr"));
        params.clear();
        assertSame(book, search(true));
    }
}
