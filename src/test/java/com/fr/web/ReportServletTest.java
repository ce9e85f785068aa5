/*
 * Starts one TestServer for the whole class and stops it after all tests, then checks that an
 * unknown op, and an unknown cmd under op=chart, each get status 400 with the unknown name in the
 * body.
 */
package com.fr.web;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportServletTest {
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new TestServer(null);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void unknownOpOrCmdGetsTheErrorHandlersAnswer() throws Exception {
        TestServer.Answer op = server.get("/decision/view?op=nosuchop");
        assertEquals(400, op.status);
        assertTrue(op.text().contains("nosuchop"));
        // Pairs op=chart with a cmd that nothing handles, so the body has to name the cmd rather
        // than the op.
        TestServer.Answer cmd = server.get("/decision/view?op=chart&cmd=nosuchcmd");
        assertEquals(400, cmd.status);
        assertTrue(cmd.text().contains("nosuchcmd"));
    }
}
