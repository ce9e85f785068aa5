package com.fr.fs.sys.monitor;

import com.fr.fs.event.PlateAdapter;
import com.fr.fs.event.PlateContext;
import com.fr.fs.sys.monitor.realtime.RealTimeCPUInfo;
import com.fr.general.GeneralContext;
import com.fr.web.ReportServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: Sigar unpacked, the monitor sampling, the plate listeners told, the memory guard on requests. */
public class PlatformStartTest {
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();
    private static Server server;
    private static int started;

    @BeforeClass
    public static void start() throws Exception {
        File ws = TMP.getRoot();
        // Any sampled use is over a queue threshold of 0; nothing is interrupted.
        Files.write(new File(ws, "memoryconfig.xml").toPath(),
                "<MemoryConfig queueMemoryPercent=\"0\" interruptMemoryPercent=\"1\"/>".getBytes(StandardCharsets.UTF_8));
        PlateContext.addPlateListener(new PlateAdapter() {
            public void onAfterStart() {
                started++;
            }
        });
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler handler = new ServletContextHandler();
        ServletHolder holder = handler.addServlet(ReportServlet.class, "/decision/*");
        holder.setInitParameter("workspace", ws.getPath());
        holder.setInitOrder(0);
        server.setHandler(handler);
        server.start();
        // Settings read by earlier tests in this JVM are dropped, as on a workspace change.
        GeneralContext.fireEnvChangedListener();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String get(String query) throws Exception {
        URL url = new URL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/decision?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void startUnpacksSigarSamplesAndTellsThePlateListenersOnce() throws Exception {
        File cpu = new File(TMP.getRoot(), "assist/cpu");
        assertEquals(23, cpu.list().length);
        // The build puts the Linux libraries beside the Sigar class whatever the host's architecture.
        assertTrue(new File(cpu, "libsigar-x86-linux.so").length() > 0);
        assertTrue(new File(cpu, "libsigar-amd64-linux.so").length() > 0);
        assertFalse(RealTimeCPUInfo.getInstance().getPoints().isEmpty());
        assertEquals(1, started);

        // Files already there are kept as they are.
        File rc = new File(cpu, ".sigar_shellrc");
        try (FileOutputStream out = new FileOutputStream(rc)) {
            out.write('x');
        }
        new File(cpu, "libsigar-x86-linux.so").delete();
        CpuMonitorSupport.copyLibraryFiles();
        assertEquals(1, rc.length());
        assertTrue(new File(cpu, "libsigar-x86-linux.so").length() > 0);
    }

    @Test
    public void aTemplateRequestOverTheQueueThresholdGetsTheWaitPage() throws Exception {
        EstimateMonitor.getInstance().run();
        assertTrue(get("op=view").contains("short of memory"));
        // A request of a live session for another op passes the guard and reaches the dispatch.
        assertTrue(get("op=other&sessionID=s").contains("Unknown op"));
    }
}
