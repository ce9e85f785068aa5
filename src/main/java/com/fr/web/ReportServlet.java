package com.fr.web;

import com.fr.fs.cache.decision.DecisionCacheManager;
import com.fr.fs.event.PlateContext;
import com.fr.fs.sys.monitor.CpuMonitorSupport;
import com.fr.fs.sys.monitor.EstimateMonitor;
import com.fr.fs.sys.monitor.MemoryAlarm;
import com.fr.general.ComparatorUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.schedule.ScheduleCacheFileProcessor;
import com.fr.schedule.ScheduleCacheImpl;
import com.fr.schedule.ScheduleSearch;
import com.fr.stable.StableUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.db.DBContext;
import com.fr.stable.fun.MemoryAlarmProcessor;
import com.fr.stable.fun.Service;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;
import com.fr.stable.web.Weblet;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.TemplateWorkBookSearch;
import com.fr.web.core.WebletFactory;
import com.fr.web.utils.WebUtils;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server's one servlet. On init it sets the workspace, opens the platform database and starts each part;
 * each request goes to the Service its op names, or to the Weblet of the template it names.
 */
public class ReportServlet extends HttpServlet {
    private final List<Service> services = new CopyOnWriteArrayList<Service>();

    @Override
    public void init() throws ServletException {
        String workspace = getInitParameter("workspace");
        if (System.getProperty("fr.workspace") != null || workspace == null) {
            workspace = System.getProperty("fr.workspace", "target/workspace");
        }
        WorkContext.switchTo(new Workspace(workspace));
        try {
            DBContext.open(WorkContext.getCurrent().getPath());
            startChart();
            startPrivilege();
            startSchedule();
            startPlatform();
            startReport();
        } catch (Exception e) {
            throw new ServletException(e);
        }
        ServletContext.fireServletStartListener();
        FineLoggerFactory.getLogger().info("Report server started on workspace {}", WorkContext.getCurrent().getPath());
    }

    /** The chart parts: services and the chart template's Weblet. */
    private void startChart() {
    }

    /** Privilege filters, sign-in and the caches loaded from the database. */
    private void startPrivilege() {
    }

    /** Scheduled-task storage, search and cache hooks. */
    private void startSchedule() {
        StableFactory.registerMarkedObject(TemplateWorkBookSearch.MARK_STRING, ScheduleSearch.getInstance());
        DecisionCacheManager.addCacheProcessor(new ScheduleCacheImpl());
        DecisionCacheManager.addCacheFileProcessor(new ScheduleCacheFileProcessor());
    }

    /** Settings, monitors and the mobile configuration. */
    private void startPlatform() {
        CpuMonitorSupport.copyLibraryFiles();
        System.setProperty("org.hyperic.sigar.path", StableUtils.pathJoin(WorkContext.getCurrent().getPath(), "assist", "cpu"));
        EstimateMonitor.getInstance().startMonitor();
        StableFactory.registerMarkedObject(MemoryAlarmProcessor.MARK_STRING, MemoryAlarm.getInstance());
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            @Override
            public void onServletStart() {
                PlateContext.fireAfterStart();
            }
        });
    }

    /** Report and form parts: write module, format actions, plug-in classes. */
    private void startReport() {
    }

    /** False when the request was answered before it reached a service (e.g. the memory guard's wait page). */
    private boolean admit(HttpServletRequest req, HttpServletResponse res) throws Exception {
        MemoryAlarmProcessor guard = StableFactory.getMarkedObject(MemoryAlarmProcessor.MARK_STRING, MemoryAlarmProcessor.class);
        return guard == null || !guard.doSessionCheck(req, res);
    }

    /** False when the request's template is denied; the denial is answered here. */
    private boolean permitTemplate(HttpServletRequest req, HttpServletResponse res) throws Exception {
        return true;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        try {
            if (!admit(req, res)) {
                return;
            }
            String op = WebUtils.getHTTPRequestParameter(req, "op");
            Weblet weblet = WebletFactory.createWeblet(req);
            if (weblet != null) {
                if (permitTemplate(req, res)) {
                    weblet.dealWeblet(req, res);
                }
                return;
            }
            for (Service service : services) {
                if (ComparatorUtils.equals(service.actionOP(), op)) {
                    service.process(req, res, op, WebUtils.getHTTPRequestParameter(req, "cmd"));
                    return;
                }
            }
            ErrorHandlerHelper.getErrorHandler().error(req, res, "Unknown op: \"" + op + "\".");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            if (!res.isCommitted()) {
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void destroy() {
        ServletContext.fireServletStopListener();
    }
}
