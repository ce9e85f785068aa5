/*
 * The constructor builds the context, starts Jetty and only then reads the bound port into base,
 * so get and send work only after construction has finished. Each request opens a fresh
 * HttpURLConnection to base plus the given path, adds userAgent when it is set, and copies status,
 * content type and body into an Answer. Requests to /inner skip ReportServlet and go straight to
 * WebActionsDispatcher with the cmd parameter and the receivers copied out of the service's
 * private actions field. stop has to come last, because it deletes the workspace that
 * ReportServlet was given.
 */
package com.fr.web;

import com.fr.stable.StableUtils;
import com.fr.stable.web.RequestCMDReceiver;
import com.fr.web.core.WebActionsDispatcher;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * ReportServlet at /decision on a free loopback port with a temp workspace. /inner runs the commands
 * a service lists without the service (for those behind a licence check).
 */
public class TestServer {
    public final File workspace;
    /** The User-Agent the requests send when set. */
    public String userAgent;
    private final Server server;
    private final String base;

    public TestServer(Object innerService) throws Exception {
        workspace = Files.createTempDirectory("fr-ws").toFile();
        // Port 0 lets the system choose a free port; the actual port is read back from the
        // connector once the server has started.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder report = new ServletHolder(new ReportServlet());
        report.setInitParameter("workspace", workspace.getPath());
        // An init order of 0 makes Jetty initialise the servlet when the context starts instead of
        // on the first request, so a failing init makes server.start throw inside this
        // constructor.
        report.setInitOrder(0);
        context.addServlet(report, "/decision/*");
        // With no service, /inner gets an empty receiver array, so every cmd sent there finds no
        // receiver.
        final RequestCMDReceiver[] inner = innerService == null ? new RequestCMDReceiver[0]
                : (RequestCMDReceiver[]) StableUtils.getPrivateFieldValue(innerService, "actions");
        context.addServlet(new ServletHolder(new HttpServlet() {
            protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
                try {
                    WebActionsDispatcher.dealForActionCMD(req, res, req.getParameter("cmd"), inner);
                } catch (Exception e) {
                    // service may throw only IOException, so any other failure from the dispatcher
                    // is wrapped and handed on to Jetty.
                    throw new IOException(e);
                }
            }
        }), "/inner");
        server.setHandler(context);
        server.start();
        // This must run after start, because the connector binds its port only then.
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** Stops the server and deletes its workspace. */
    public void stop() throws Exception {
        server.stop();
        try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(workspace.toPath())) {
            // Reverse order puts deeper paths first, so each file is deleted before the directory
            // that holds it; File.delete returns false on failure, and that result is ignored.
            paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    /** An answer: status, content type and body. */
    public static class Answer {
        public int status;
        public String type;
        public byte[] body;

        /**
         * Always decodes as UTF-8, whatever content type the server sent.
         */
        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public Answer get(String pathAndQuery) throws IOException {
        return send(pathAndQuery, null);
    }

    /** Posts the body when there is one. */
    public Answer send(String pathAndQuery, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        if (userAgent != null) {
            c.setRequestProperty("User-Agent", userAgent);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/octet-stream");
            // Writing the body before getResponseCode sends the request as a POST; when body is
            // null the connection stays a GET.
            c.getOutputStream().write(body);
        }
        Answer answer = new Answer();
        answer.status = c.getResponseCode();
        answer.type = c.getContentType();
        // HttpURLConnection throws from getInputStream for status 400 and above, so those bodies
        // come from the error stream instead, which can be null when the server sent no body.
        InputStream in = answer.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            com.fr.base.Utils.copyBinaryTo(in, out);
            in.close();
        }
        // When there is no body this is an empty array rather than null, so text() does not fail.
        answer.body = out.toByteArray();
        return answer;
    }
}
