/*
 * Gives tests a servlet request and response without a container, built as dynamic proxies over
 * public fields the test can read and set. The request answers parameters from params, cookies
 * from cookies, and a fixed /decision URI and URL. The session map is created lazily and wrapped
 * in a new session proxy on each call. The response records a redirect, a status and added
 * cookies, and static helpers set up a temporary workspace, write files into it and run SQL.
 */
package com.fr.privilege;

import com.fr.stable.db.DBContext;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A request with parameters and a session (none until one is asked for), and a response that records. */
public class Http {
    public final Map<String, String> params = new HashMap<String, String>();
    public Map<String, Object> session;
    public final List<Cookie> cookies = new ArrayList<Cookie>();
    public String redirect;
    /**
     * Starts at 200; a redirect sets it to 302 and setStatus overwrites it.
     */
    public int status = 200;

    /**
     * Request methods not matched below answer null.
     */
    public final HttpServletRequest req = proxy(HttpServletRequest.class, (p, m, a) -> {
        String n = m.getName();
        if (n.equals("getParameter")) {
            return params.get(a[0]);
        }
        if (n.equals("getSession")) {
            // A null argument array means getSession() with no arguments, which creates the
            // session; getSession(false) returns null while none exists.
            if (session == null && (a == null || (Boolean) a[0])) {
                session = new HashMap<String, Object>();
            }
            // Each call makes a new proxy, but they all read and write the same map, so attributes
            // set through one are seen through another and through the session field; other
            // session methods answer null.
            return session == null ? null : proxy(HttpSession.class, (p2, m2, a2) -> m2.getName().equals("getAttribute")
                    ? session.get(a2[0]) : m2.getName().equals("setAttribute") ? session.put((String) a2[0], a2[1]) : null);
        }
        if (n.equals("getCookies")) {
            // A fresh array is returned each time, so callers cannot change the recorded list
            // through it.
            return cookies.toArray(new Cookie[0]);
        }
        return n.equals("getRequestURI") ? "/decision" : n.equals("getRequestURL") ? new StringBuffer("http://h/decision") : null;
    });

    public final HttpServletResponse res = proxy(HttpServletResponse.class, (p, m, a) -> {
        // sendRedirect both stores the target and sets the status to 302; other response methods
        // are ignored and answer null.
        if (m.getName().equals("sendRedirect")) {
            redirect = (String) a[0];
            status = 302;
        } else if (m.getName().equals("setStatus")) {
            status = (Integer) a[0];
        } else if (m.getName().equals("addCookie")) {
            cookies.add((Cookie) a[0]);
        }
        return null;
    });

    /**
     * Returns this so parameters can be chained onto a new instance.
     */
    public Http param(String name, String value) {
        params.put(name, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(Http.class.getClassLoader(), new Class[]{type}, handler);
    }

    /** A new temp workspace, made current, with its database open when asked. */
    public static File workspace(boolean db) throws Exception {
        // Each call makes a separate temporary directory, and nothing here deletes it.
        File dir = Files.createTempDirectory("ws").toFile();
        WorkContext.switchTo(new Workspace(dir.getPath()));
        if (db) {
            DBContext.open(dir.getPath());
        }
        return dir;
    }

    /** Writes the text to the file at the path under the directory. */
    public static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Runs each statement on the current database. */
    public static void sql(String... statements) throws Exception {
        // The statements run in order on one connection, which is closed once all have run; an
        // exception from any statement stops the rest.
        java.sql.Connection c = DBContext.getCurrent().getConnection();
        for (String s : statements) {
            c.createStatement().execute(s);
        }
        c.close();
    }
}
