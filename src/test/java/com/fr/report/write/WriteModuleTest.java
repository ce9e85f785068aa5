package com.fr.report.write;

import com.fr.decision.db.DecisionDBEntityKey;
import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.module.Activator;
import com.fr.report.write.entity.WriteStashEntity;
import com.fr.web.ReportServlet;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionPoolManager;
import com.fr.json.JSONObject;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The write module as the start runs it: stash store, submit command, stop. */
public class WriteModuleTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static Server server;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = new ServletHolder(new ReportServlet());
        holder.setInitParameter("workspace", tmp.getRoot().getPath());
        context.addServlet(holder, "/decision/*");
        server.setHandler(context);
        server.start();
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void stashIsStoredAndReadBackOnePerUserAndReport() throws Exception {
        assertTrue(Activator.getMutables(DecisionDBEntityKey.Key).contains(WriteStashEntity.class));
        WriteStashStore store = ReportWriteContext.getInstance().getStashStore();
        // parseJson gives "" for an absent id, which the store treats as new
        WriteStashEntity first = store.save(new WriteStashEntity().parseJson(new JSONObject("{\"username\":\"ann\",\"reportPath\":\"a.cpt\",\"data\":\"1\"}")));
        store.save(new WriteStashEntity(null, "ann", "a.cpt", "2"));
        WriteStashEntity read = store.find("ann", "a.cpt");
        assertEquals(first.getId(), read.getId());
        assertEquals("2", read.toJson().getString("data"));
        assertNull(store.find("bob", "a.cpt"));
        store.remove(read.getId());
        assertNull(store.find("ann", "a.cpt"));
    }

    @Test
    public void submitAnswersOnAReportSession() throws Exception {
        String id = SessionPoolManager.register(new ReportSessionIDInfor(SessionPoolManager.generateSessionID(),
                Collections.emptyMap(), book(2), proxy(WriteWorkBook.class)));
        assertEquals("200 Submitted successfully", get("op=fr_write&cmd=submit&sessionID=" + id));
        assertEquals("200 Submitted successfully", get("op=fr_write&cmd=submit&reportIndex=1&sessionID=" + id));
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&reportIndex=2&sessionID=" + id));
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&reportIndex=x&sessionID=" + id));
        assertEquals("400 Reportlet SessionID: \"null\" time out.", get("op=fr_write&cmd=submit&sessionID=gone"));
        assertEquals("400 Unknown cmd: \"nope\".", get("op=fr_write&cmd=nope"));
    }

    @Test
    public void aSessionShowingNoWriteWorkBookFails() throws Exception {
        String id = SessionPoolManager.register(new ReportSessionIDInfor(SessionPoolManager.generateSessionID(),
                Collections.emptyMap(), book(1), "a page book"));
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&sessionID=" + id));
    }

    @Test
    public void stopResetsTheContext() {
        com.fr.stable.web.ServletContext.fireServletStopListener();
        assertNull(ReportWriteContext.getInstance().getStashStore());
        new WriteActivator().start();
    }

    static TemplateWorkBook book(final int sheets) {
        return (TemplateWorkBook) Proxy.newProxyInstance(WriteModuleTest.class.getClassLoader(), new Class[]{TemplateWorkBook.class},
                (p, m, a) -> m.getName().equals("getReportCount") ? sheets : null);
    }

    static Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(WriteModuleTest.class.getClassLoader(), new Class[]{type}, (p, m, a) -> null);
    }

    private static String get(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/decision/view?" + query).openConnection();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return c.getResponseCode() + " " + (s.hasNext() ? s.next() : "");
    }
}
