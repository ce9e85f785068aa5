/*
 * Drives the write module through a test server that is started once for the class. The stash
 * store keeps one entry per user and report path. A report opened for writing returns its sheet
 * names and a session id that the submit command accepts. Stopping the server clears the stash
 * store from the write context. get joins the status and the body, so each assertion checks both
 * at once.
 */
package com.fr.report.write;

import com.fr.decision.db.DecisionDBEntityKey;
import com.fr.json.JSONObject;
import com.fr.module.Activator;
import com.fr.report.write.entity.WriteStashEntity;
import com.fr.web.TestServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/** The write module as the start runs it: stash store, submit command on a report opened for writing, stop. */
public class WriteModuleTest {
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        // One server serves every test in the class and is stopped only after the last one.
        server = new TestServer(null);
    }

    @AfterClass
    public static void stopResetsTheWriteContext() throws Exception {
        server.stop();
        // After the stop the write context must no longer hold a stash store.
        assertNull(ReportWriteContext.getInstance().getStashStore());
    }

    @Test
    public void stashIsStoredAndReadBackOnePerUserAndReport() throws Exception {
        // The stash entity has to be registered among the decision database entities for the store
        // to persist it.
        assertTrue(Activator.getMutables(DecisionDBEntityKey.Key).contains(WriteStashEntity.class));
        WriteStashStore store = ReportWriteContext.getInstance().getStashStore();
        // parseJson gives "" for an absent id, which the store treats as new
        WriteStashEntity first = store.save(new WriteStashEntity().parseJson(new JSONObject("{\"username\":\"ann\",\"reportPath\":\"a.cpt\",\"data\":\"1\"}")));
        // A second save for the same user and path replaces the first: the lookup returns the
        // first entry's id with the new data "2".
        store.save(new WriteStashEntity(null, "ann", "a.cpt", "2"));
        WriteStashEntity read = store.find("ann", "a.cpt");
        assertEquals(first.getId(), read.getId());
        assertEquals("2", read.toJson().getString("data"));
        // Lookup is keyed on both user and report path, so another user finds nothing.
        assertNull(store.find("bob", "a.cpt"));
        store.remove(read.getId());
        assertNull(store.find("ann", "a.cpt"));
    }

    @Test
    public void aReportOpenedForWritingIsSubmitted() throws Exception {
        Files.write(Files.createDirectories(new File(server.workspace, "reportlets").toPath()).resolve("a.cpt"),
                "sheet=one\nsheet=two\n".getBytes("UTF-8"));
        JSONObject page = new JSONObject(server.get("/decision/view?reportlet=a.cpt&op=write").text());
        assertEquals("[\"one\",\"two\"]", page.getJSONArray("sheets").toString());
        String id = page.getString("sessionID");
        // Without reportIndex the submit succeeds, and index 1 is the second of the two sheets.
        // Index 2 is past the end and "x" is not a number; both still answer 200 but report a
        // failed submit.
        assertEquals("200 Submitted successfully", get("op=fr_write&cmd=submit&sessionID=" + id));
        assertEquals("200 Submitted successfully", get("op=fr_write&cmd=submit&reportIndex=1&sessionID=" + id));
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&reportIndex=2&sessionID=" + id));
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&reportIndex=x&sessionID=" + id));
        // An unknown session id answers 400 with a time-out message that shows "null".
        assertEquals("400 Reportlet SessionID: \"null\" time out.", get("op=fr_write&cmd=submit&sessionID=gone"));
        assertEquals("400 Unknown cmd: \"nope\".", get("op=fr_write&cmd=nope"));
        // a report opened for viewing shows no write workbook
        id = new JSONObject(server.get("/decision/view?reportlet=a.cpt").text()).getString("sessionID");
        // A session opened only for viewing has no write workbook, so the submit fails.
        assertEquals("200 Submit failed", get("op=fr_write&cmd=submit&sessionID=" + id));
        // A reportlet path leading out of the reportlets folder answers 500.
        assertEquals(500, server.get("/decision/view?reportlet=../db/platform.mv.db").status);
    }

    private static String get(String query) throws Exception {
        TestServer.Answer answer = server.get("/decision/view?" + query);
        return answer.status + " " + answer.text();
    }
}
