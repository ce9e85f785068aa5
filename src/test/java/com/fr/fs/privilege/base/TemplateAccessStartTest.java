/*
 * Runs the report servlet in an embedded Jetty server on loopback and drives it with real HTTP
 * requests to check how template access behaves at the front door. start builds a workspace
 * holding user bob, whose stored password is the SHA-256 hex digest of pw1, an optional
 * privilege.xml and two templates, then mounts ReportServlet at /decision. call returns the
 * status, Location, Set-Cookie and body without following redirects. signIn posts bob's
 * credentials and keeps only the JSESSIONID cookie, which later calls send back. stop clears any
 * login plugin and then stops the server.
 */
package com.fr.fs.privilege.base;

import com.fr.fs.fun.impl.AbstractLoginUIProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.general.GeneralContext;
import com.fr.privilege.Http;
import com.fr.web.ReportServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Test;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Scanner;

import static org.junit.Assert.*;

public class TemplateAccessStartTest {
    private Server server;
    private String base;

    private void start(String privilegeXML) throws Exception {
        File ws = Http.workspace(true);
        // BigInteger with signum 1 reads the digest as non-negative, and %064x left-pads with
        // zeros to all 64 hex digits, so a digest that starts with a zero byte keeps its full
        // length.
        String hash = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest("pw1".getBytes("UTF-8"))));
        Http.sql("INSERT INTO fs_user (id, username, password) VALUES (2, 'bob', '" + hash + "')");
        // Passing null writes no privilege.xml, which is the case where templates stay open.
        if (privilegeXML != null) {
            Http.write(ws, "resources/privilege.xml", privilegeXML);
        }
        Http.write(ws, "reportlets/a.cpt", "sheet=s");
        Http.write(ws, "reportlets/a/1.cpt", "sheet=s");
        // Port 0 picks a free port, read back from server.getURI() once the server has started.
        server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // Sessions must be enabled, or sign-in would have no JSESSIONID to hand back.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        ServletHolder holder = new ServletHolder(new ReportServlet());
        holder.setInitParameter("workspace", ws.getPath());
        context.addServlet(holder, "/decision/*");
        server.setHandler(context);
        server.start();
        // settings other tests read in this JVM are dropped, as on a workspace change
        GeneralContext.fireEnvChangedListener();
        base = "http://127.0.0.1:" + server.getURI().getPort() + "/decision";
    }

    @After
    public void stop() throws Exception {
        // Clearing the plugin before stopping keeps a custom sign-in page from reaching the next
        // test.
        ExtraPlatformClassManager.getInstance().registerSingle("LoginUIProcessor", null);
        server.stop();
    }

    /** Whether the request opens a report session. */
    private boolean opens(String query, String cookie) throws Exception {
        // A body that contains the sessionID key means the servlet opened a report session for the
        // request.
        return call(base + query, cookie, null)[3].contains("\"sessionID\"");
    }

    /** Status, Location, Set-Cookie and body of a request. */
    private static String[] call(String url, String cookie, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302 and its Location can be checked as they are.
        c.setInstanceFollowRedirects(false);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (post != null) {
            // setDoOutput turns the request into a POST with the form text as its body.
            c.setDoOutput(true);
            c.getOutputStream().write(post.getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        // From 400 up, getInputStream throws, so the error stream is read instead, and it may be
        // null.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter matches only at the start of input, so the whole stream comes back as
        // one token; an empty stream gives no token and the body becomes an empty string.
        Scanner scanner = new Scanner(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        // The Set-Cookie list is turned into text such as [JSESSIONID=abc;Path=/], or "null" when
        // no cookie is set.
        return new String[]{String.valueOf(code), c.getHeaderField("Location"), String.valueOf(c.getHeaderFields().get("Set-Cookie")), body};
    }

    @Test
    public void deniedTemplatesGoToSignInAndSignedInUsersPass() throws Exception {
        // Filter id 0 refuses the anonymous request and redirects it to the sign-in page.
        start("<PrivilegeManager><PrivilegeFilter id=\"0\"/></PrivilegeManager>");
        String[] denied = call(base + "?reportlet=a.cpt", null, null);
        assertEquals("302", denied[0]);
        assertTrue(denied[1], denied[1].contains("/decision?op=fs_load&cmd=fs_signin&_="));
        // The redirect also sets isDefaultUser=false.
        assertTrue(denied[2].contains("isDefaultUser=false"));
        assertTrue(call(base + "?op=fs_load&cmd=fs_signin", null, null)[3].contains("fr_password"));

        // A wrong password is answered with success false and no session that could open a
        // template.
        assertTrue(call(base + "?op=fs_load&cmd=fs_signin", null, "fr_username=bob&fr_password=pw2")[3].contains("\"success\":false"));
        assertTrue(opens("?reportlet=a.cpt", signIn()));

        // A login plugin's loginFace replaces the query that denied requests are sent to.
        ExtraPlatformClassManager.getInstance().registerSingle("LoginUIProcessor", new AbstractLoginUIProcessor() {
            public String loginFace() {
                return "op=my_login";
            }

            public void process(HttpServletRequest req, HttpServletResponse res) {
            }
        });
        assertTrue(call(base + "?reportlet=a.cpt", null, null)[1].contains("/decision?op=my_login&_="));
    }

    /** Signs bob in; the session cookie. */
    private String signIn() throws Exception {
        String[] ok = call(base + "?op=fs_load&cmd=fs_signin", null, "fr_username=bob&fr_password=pw1");
        assertTrue(ok[3], ok[3].contains("\"success\":true"));
        // The regex keeps just the JSESSIONID pair, stopping at a semicolon, comma or closing
        // bracket, so [JSESSIONID=abc;Path=/] becomes JSESSIONID=abc.
        return ok[2].replaceAll(".*(JSESSIONID=[^;,\\]]+).*", "$1");
    }

    @Test
    public void roleFilterGrantsOnlyTheUsersRoleTemplates() throws Exception {
        // Filter id 1 grants templates through the signed-in user's roles.
        start("<PrivilegeManager><PrivilegeFilter id=\"1\"/></PrivilegeManager>");
        // bob is put in role sales, which is granted folder a.
        Http.sql("INSERT INTO fs_custom_role VALUES (10, 'sales')", "INSERT INTO fs_custom_role_user VALUES (10, 2)",
                "INSERT INTO fs_role_template_privilege VALUES (10, 'a', 1, 0, 0)");
        String session = signIn();
        assertTrue(opens("?reportlet=a/1.cpt", session));
        // b.cpt is outside folder a, so even signed in, bob is redirected.
        assertEquals("302", call(base + "?reportlet=b.cpt", session, null)[0]);
        // a chart is not put to the filters; a request naming a report is judged and served as that report
        assertTrue(call(base + "?chartlet=sales.chart", null, null)[3].contains("chartPainterID"));
        assertTrue(call(base + "?chartlet=sales.chart&reportlet=a/1.cpt", session, null)[3].contains("\"sheets\""));
    }

    @Test
    public void withoutPrivilegeSettingsTemplatesAreOpen() throws Exception {
        // With no privilege.xml, an anonymous request opens the template directly.
        start(null);
        assertTrue(opens("?reportlet=a.cpt", null));
    }
}
