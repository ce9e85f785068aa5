package com.fr.report.write;

import com.fr.decision.db.DecisionDBEntityKey;
import com.fr.json.JSONObject;
import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.module.Activator;
import com.fr.report.write.entity.WriteStashEntity;
import com.fr.web.TestServer;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionPoolManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Collections;

import static org.junit.Assert.*;

/** The write module as the start runs it: stash store, submit command, stop. */
public class WriteModuleTest {
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer(null);
    }

    @AfterClass
    public static void stopResetsTheWriteContext() throws Exception {
        server.stop();
        assertNull(ReportWriteContext.getInstance().getStashStore());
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
                Collections.emptyMap(), book(2),
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WriteWorkBook.class}, (p, m, a) -> null)));
        assertEquals("200 Submitted successfully", get("op=fr_write&cmd=submit&sessionID=" + id));
        assertEquals("200 Submitted successfully", get("op=fr_write&cmd=submit&reportIndex=1&sessionID=" + id));
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&reportIndex=2&sessionID=" + id));
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&reportIndex=x&sessionID=" + id));
        assertEquals("400 Reportlet SessionID: \"null\" time out.", get("op=fr_write&cmd=submit&sessionID=gone"));
        assertEquals("400 Unknown cmd: \"nope\".", get("op=fr_write&cmd=nope"));
        // a session showing no write workbook fails the cast inside the submit
        id = SessionPoolManager.register(new ReportSessionIDInfor("page", null, book(1), "a page book"));
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&sessionID=" + id));
    }

    static TemplateWorkBook book(final int sheets) {
        return (TemplateWorkBook) Proxy.newProxyInstance(WriteModuleTest.class.getClassLoader(), new Class[]{TemplateWorkBook.class},
                (p, m, a) -> m.getName().equals("getReportCount") ? sheets : null);
    }

    private static String get(String query) throws Exception {
        TestServer.Answer answer = server.get("/decision/view?" + query);
        return answer.status + " " + answer.text();
    }
}
