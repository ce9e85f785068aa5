/*
 * Tests the server's memory guard through the MemoryAlarm singleton and EstimateMonitor: a row
 * limit on data sets, stopping a template above a memory threshold, sweeping old sessions, warning
 * messages, and a wait page. settings switches to a fresh workspace holding the given XML files
 * and fires the change listener, so the new values are in force before the next step. Checks that
 * depend on memory usage follow an EstimateMonitor.run call, which takes the reading. Sessions and
 * the message outbox are shared static state, so the tests close the sessions they register.
 */
package com.fr.fs.sys.monitor;

import com.fr.general.GeneralContext;
import com.fr.restriction.MemoryAlarmException;
import com.fr.stable.fun.MemoryAlarmProcessor;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MemoryGuardTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final MemoryAlarmProcessor guard = MemoryAlarm.getInstance();

    /** Switches to a new workspace holding these settings files (name, XML, name, XML, ...). */
    private void settings(String... files) throws Exception {
        File ws = tmp.newFolder();
        for (int i = 0; i < files.length; i += 2) {
            // files alternate between a file name and its XML contents.
            Files.write(new File(ws, files[i]).toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        // Firing the change listener after the switch makes the guard read the new files rather
        // than earlier settings.
        WorkContext.switchTo(new Workspace(ws.getPath()));
        GeneralContext.fireEnvChangedListener();
    }

    private static String memory(String attrs) {
        return "<MemoryConfig " + attrs + "/>";
    }

    @Test
    public void rowLimitLetsTheMaximumPassAndStopsOneMore() throws Exception {
        settings("memoryconfig.xml", memory("openRowCountCtrl=\"true\" dsMaxRowCount=\"10\""));
        // The limit is inclusive: 10 rows pass and 11 throw.
        guard.doDSLimitCheck(10);
        try {
            guard.doDSLimitCheck(11);
            fail();
        } catch (MemoryAlarmException e) {
            assertEquals("The data set has more rows than the server allows.", e.getMessage());
        }
        // rowOverMsg replaces the default message.
        settings("memoryconfig.xml", memory("openRowCountCtrl=\"true\" dsMaxRowCount=\"10\" rowOverMsg=\"too many\""));
        try {
            guard.doDSLimitCheck(11);
            fail();
        } catch (MemoryAlarmException e) {
            assertEquals("too many", e.getMessage());
        }
        // Without openRowCountCtrl the limit is off, so even Integer.MAX_VALUE passes.
        settings("memoryconfig.xml", memory("dsMaxRowCount=\"10\""));
        guard.doDSLimitCheck(Integer.MAX_VALUE);
    }

    @Test
    public void overTheInterruptThresholdTheTemplateStopsWithTheRenderedMessageAndSessionsClose() throws Exception {
        // A threshold of 0 is exceeded by any usage, and the placeholders are filled in, for
        // example as "left 512MB, used 37.5%".
        settings("memoryconfig.xml", memory("interruptMemoryPercent=\"0\" message=\"left ${usable}, used ${percent}\""));
        // Session s is registered so the test can check below that the interrupt closes it.
        SessionPoolManager.register(new TemplateSessionIDInfo("s", null) {
        });
        // The reading taken here is what interruptIfConditionMet compares with the threshold.
        EstimateMonitor.getInstance().run();
        try {
            guard.interruptIfConditionMet();
            fail();
        } catch (MemoryAlarmException e) {
            assertTrue(e.getMessage(), e.getMessage().matches("left \\d+MB, used [\\d.]+%"));
        }
        assertFalse(SessionPoolManager.hasSessionID("s"));
    }

    @Test
    public void theTimedSweepClosesSessionsOlderThanTheLifeCycleUnlessItIsZero() throws Exception {
        // removeTimeoutSessions is private, so it is reached through reflection.
        Method sweep = EstimateMonitor.class.getDeclaredMethod("removeTimeoutSessions");
        sweep.setAccessible(true);
        SessionPoolManager.register(new TemplateSessionIDInfo("old", null) {
        });
        // The 200 ms wait makes old clearly older than a 100 ms life cycle.
        Thread.sleep(200);
        // A lifeCycle of 0 turns the sweep off, so old survives.
        settings("memoryconfig.xml", memory("lifeCycle=\"0\""));
        sweep.invoke(EstimateMonitor.getInstance());
        assertTrue(SessionPoolManager.hasSessionID("old"));
        // At 100, old (over 200 ms) is closed while new, registered just before the sweep, stays.
        settings("memoryconfig.xml", memory("lifeCycle=\"100\""));
        SessionPoolManager.register(new TemplateSessionIDInfo("new", null) {
        });
        sweep.invoke(EstimateMonitor.getInstance());
        assertFalse(SessionPoolManager.hasSessionID("old"));
        assertTrue(SessionPoolManager.hasSessionID("new"));
        // Closing every session keeps them from reaching other tests.
        SessionPoolManager.closeAllSession();
    }

    @Test
    public void theWarningIsSentAfterContinueTimeTimesSixtyRunsInARow() throws Exception {
        // A first run at 100% is taken before the threshold drops to 0.
        settings("operationconfig.xml", "<OperationConfig warningPercent=\"100\"/>");
        EstimateMonitor.getInstance().run();
        settings("operationconfig.xml", "<OperationConfig warningPercent=\"0\" continueTime=\"1\"/>");
        int sent = MessageSendManager.getInstance().getOutbox().size();
        // continueTime 1 × 60 needs 60 runs above the threshold in a row; the loop makes only 59,
        // so nothing is sent yet.
        for (int i = 1; i < 60; i++) {
            EstimateMonitor.getInstance().run();
        }
        assertEquals(sent, MessageSendManager.getInstance().getOutbox().size());
        // The 60th run sends one warning, and the 61st sends no second one.
        EstimateMonitor.getInstance().run();
        assertEquals(sent + 1, MessageSendManager.getInstance().getOutbox().size());
        EstimateMonitor.getInstance().run();
        assertEquals(sent + 1, MessageSendManager.getInstance().getOutbox().size());
    }

    /**
     * params are name and value pairs read through getParameter; every other request method
     * returns null.
     */
    private boolean check(String... params) throws Exception {
        final Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getParameter") ? map.get(args[0]) : null);
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Bytes written to the response land in body, so the wait page can be checked.
        final ServletOutputStream out = new ServletOutputStream() {
            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }

            public void write(int b) {
                body.write(b);
            }
        };
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpServletResponse.class}, (proxy, method, args) ->
                        method.getName().equals("getOutputStream") ? out : null);
        // Each call asserts that the request was queued exactly when the page says short of
        // memory.
        boolean queued = guard.doSessionCheck(req, res);
        assertEquals(queued, body.toString("UTF-8").contains("short of memory"));
        return queued;
    }

    @Test
    public void overTheQueueThresholdTemplateRequestsGetTheWaitPage() throws Exception {
        // With queueMemoryPercent 0, any usage is over the queue threshold.
        settings("memoryconfig.xml", memory("queueMemoryPercent=\"0\" interruptMemoryPercent=\"1\""));
        EstimateMonitor.getInstance().run();
        // view and write are queued without a session, but view with an existing sessionID passes,
        // while reportlet and formlet requests are queued even with one.
        assertTrue(check("op", "view"));
        assertTrue(check("op", "write"));
        assertFalse(check("op", "view", "sessionID", "s"));
        assertTrue(check("reportlet", "a.cpt", "sessionID", "s"));
        assertTrue(check("formlet", "a.frm"));
        // fs_main is queued only with cmd entry_report, and export is never queued here.
        assertTrue(check("op", "fs_main", "cmd", "entry_report"));
        assertFalse(check("op", "fs_main"));
        assertFalse(check("op", "export"));
        // At queueMemoryPercent 1, the same view request is not queued.
        settings("memoryconfig.xml", memory("queueMemoryPercent=\"1\" interruptMemoryPercent=\"1\""));
        assertFalse(check("op", "view"));
    }
}
