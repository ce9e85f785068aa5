package com.fr.web.core;

import com.fr.stable.web.SessionProvider;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The live sessions by id. */
public class SessionPoolManager {
    private static final Map<String, SessionProvider> SESSIONS = new ConcurrentHashMap<String, SessionProvider>();

    public static String register(SessionProvider session) {
        SESSIONS.put(session.getSessionID(), session);
        return session.getSessionID();
    }

    public static boolean hasSessionID(String sessionID) {
        return sessionID != null && SESSIONS.containsKey(sessionID);
    }

    /** The session of that id when it is of the given class, else null. */
    public static Object getSessionIDInfor(String sessionID, Class<?> type) {
        SessionProvider session = sessionID == null ? null : SESSIONS.get(sessionID);
        return type.isInstance(session) ? session : null;
    }

    public static void closeSession(String sessionID) {
        SESSIONS.remove(sessionID);
    }

    public static void closeAllSession() {
        SESSIONS.clear();
    }

    public static String generateSessionID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The request's session id when the pool holds it; else, for a request that names a template,
     * a new session made by its Weblet, registered in the pool; else null.
     */
    public static String getOrGenerateSessionIDWithCheckRegister(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = WebUtils.getHTTPRequestParameter(req, "sessionID");
        if (hasSessionID(sessionID)) {
            return sessionID;
        }
        com.fr.stable.web.Weblet weblet = WebletFactory.createWeblet(req);
        if (weblet == null) {
            return null;
        }
        return register(weblet.createSessionIDInfor(req, generateSessionID(), WebUtils.parameters4SessionIDInfor(req)));
    }

    /** The ids of the live sessions; closing a session while going over them is allowed. */
    public static Iterable<String> getSessionIDs() {
        return SESSIONS.keySet();
    }
}
