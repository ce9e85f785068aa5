/*
 * Tests WebActionsDispatcher and SessionPoolManager without a server, using proxies for the
 * request and response. The request proxy reads parameters from params, and the response proxy
 * records setStatus in status and writes into body. Each test fills params, calls the code under
 * test and then reads status, body or the pool. clear empties the session pool after every test,
 * so sessions registered in one test are not seen by the next.
 */
package com.fr.web.core;

import com.fr.stable.web.RequestCMDReceiver;
import org.junit.After;
import org.junit.Test;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DispatchAndSessionPoolTest {
    private final Map<String, String> params = new HashMap<String, String>();
    private final StringWriter body = new StringWriter();
    /**
     * This is a one-element array so the proxy's lambda can change it; it starts at 200, so a call
     * that never sets a status leaves 200 in place.
     */
    private final int[] status = {200};

    /**
     * Answers getParameter from params and every other method with null; if the code under test
     * calls a method that returns a primitive, the proxy throws NullPointerException when it
     * unboxes that null.
     */
    private final HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                    method.getName().equals("getParameter") ? params.get(args[0]) : null);
    private final HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{HttpServletResponse.class}, (proxy, method, args) -> {
                if (method.getName().equals("setStatus")) {
                    status[0] = (Integer) args[0];
                }
                // Each getWriter call wraps the same StringWriter with no buffer between them, so
                // everything written during a test builds up in body straight away.
                return method.getName().equals("getWriter") ? new PrintWriter(body, true) : null;
            });

    /**
     * Passes null as the second constructor argument; these tests look sessions up only by id and
     * class.
     */
    private static class Session extends TemplateSessionIDInfo {
        Session(String id) {
            super(id, null);
        }
    }

    /**
     * Claims only the cmd "known" and records the session id the dispatcher passes to it.
     */
    private static class Command extends ActionNoSessionCMD {
        String seen;

        public String getCMD() {
            return "known";
        }

        public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) {
            seen = sessionID;
        }
    }

    @After
    public void clear() {
        SessionPoolManager.closeAllSession();
    }

    @Test
    public void dispatcherRunsTheMatchingCommandWithTheRequestSession() throws Exception {
        Command command = new Command();
        // The assertion on seen shows that the dispatcher takes the session id from the sessionID
        // request parameter.
        params.put("sessionID", "s1");
        WebActionsDispatcher.dealForActionCMD(req, res, "known", new RequestCMDReceiver[]{command});
        assertEquals("s1", command.seen);
        assertEquals(200, status[0]);

        // The receivers are the same but none of them claims "other", so the dispatcher sets 400
        // and writes that cmd name into the body.
        WebActionsDispatcher.dealForActionCMD(req, res, "other", new RequestCMDReceiver[]{command});
        assertEquals(400, status[0]);
        assertTrue(body.toString().contains("other"));
    }

    @Test
    public void poolAnswersOnlyForTheAskedClass() {
        Session session = new Session("s2");
        SessionPoolManager.register(session);
        assertTrue(SessionPoolManager.hasSessionID("s2"));
        // The lookup gives back the session only when it is an instance of the class asked for;
        // String does not match, so the next call returns null.
        assertSame(session, SessionPoolManager.getSessionIDInfor("s2", TemplateSessionIDInfo.class));
        assertNull(SessionPoolManager.getSessionIDInfor("s2", String.class));
        assertFalse(SessionPoolManager.hasSessionID(null));
        SessionPoolManager.closeAllSession();
        assertNull(SessionPoolManager.getSessionIDInfor("s2", TemplateSessionIDInfo.class));
    }

    @Test
    public void requestWithoutKnownSessionOrTemplateGetsNoSession() throws Exception {
        params.put("sessionID", "gone");
        // The id is not in the pool yet and every other parameter reads as null, so the result is
        // null rather than a newly made session; after register, the same id comes back.
        assertNull(SessionPoolManager.getOrGenerateSessionIDWithCheckRegister(req, res));
        SessionPoolManager.register(new Session("gone"));
        assertEquals("gone", SessionPoolManager.getOrGenerateSessionIDWithCheckRegister(req, res));
    }
}
