/*
 * Boots the report server once and then routes each request. init picks the workspace and opens
 * the database at its path. It then runs the chart, privilege, schedule, platform and report start
 * steps in that order; these fill the services list, register Weblet makers with WebletFactory and
 * put shared objects into StableFactory, which admit, permitTemplate and Reportlet look up later.
 * service lets the memory guard answer first, then sends a request that names a template to its
 * Weblet, and any other request to the first service whose op matches.
 */
package com.fr.web;

import com.fr.base.TemplateUtils;
import com.fr.base.io.FileAssistUtilsOperator;
import com.fr.base.io.WorkspaceFileAssist;
import com.fr.chart.chartglyph.SimpleChartPainter;
import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.chart.web.Chart4BSService;
import com.fr.chart.web.ChartRelateService;
import com.fr.chart.web.Chartlet;
import com.fr.chart.web.core.ChartIO;
import com.fr.fs.cache.CompanyOACache;
import com.fr.fs.cache.LoginUserCache;
import com.fr.fs.cache.ModuleCache;
import com.fr.fs.cache.decision.DecisionCacheManager;
import com.fr.fs.event.PlateContext;
import com.fr.fs.privilege.base.AuthErrorHandler;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.fs.sys.monitor.CpuMonitorSupport;
import com.fr.fs.sys.monitor.EstimateMonitor;
import com.fr.fs.sys.monitor.MemoryAlarm;
import com.fr.fs.web.FSSignInService;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralContext;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.page.stable.PaperSetting;
import com.fr.plugin.chart.multilayer.MultiPieIndependentVanChart;
import com.fr.plugin.injectable.PluginSingleInjection;
import com.fr.privilege.PrivilegeManager;
import com.fr.privilege.base.PrivilegeFilter;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;
import com.fr.report.ClientAliveChecker;
import com.fr.report.ExtraReportClassManager;
import com.fr.report.fun.FormatActionProvider;
import com.fr.report.restriction.CellCountRestriction;
import com.fr.report.restriction.ReportRestrictionScene;
import com.fr.report.write.WriteActivator;
import com.fr.report.write.web.WriteService;
import com.fr.report.write.web.action.WriteAutoSubmitAction;
import com.fr.restriction.Restrictions;
import com.fr.schedule.ScheduleCacheFileProcessor;
import com.fr.schedule.ScheduleCacheImpl;
import com.fr.schedule.ScheduleSearch;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StableUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.db.DBContext;
import com.fr.stable.fun.MemoryAlarmProcessor;
import com.fr.stable.fun.Service;
import com.fr.stable.plugin.ExtraClassManagerProvider;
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
import javax.servlet.ServletRegistration;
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
    /**
     * service() reads this list on every request while init appends to it; a copy-on-write list
     * lets that iteration run without locking. The first service whose op matches wins, and
     * services are added in this order: the two chart services, sign-in, then write.
     */
    private final List<Service> services = new CopyOnWriteArrayList<Service>();

    @Override
    public void init() throws ServletException {
        String workspace = getInitParameter("workspace");
        // A fr.workspace system property overrides the init parameter, and the fallback applies
        // only when both are absent: init parameter ws1 with no property gives ws1, a property of
        // ws2 gives ws2, and neither gives target/workspace.
        if (System.getProperty("fr.workspace") != null || workspace == null) {
            workspace = System.getProperty("fr.workspace", "target/workspace");
        }
        WorkContext.switchTo(new Workspace(workspace));
        try {
            // Every start step runs after the database is open; an exception from opening it or
            // from any step is wrapped in a ServletException, so init fails and the start
            // listeners are never fired.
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
    private void startChart() throws Exception {
        services.add(new Chart4BSService());
        services.add(new ChartRelateService());
        // A request that carries a chartlet parameter gets a Chartlet for that value;
        // templateParameter checks reportlet first, so a request that names both goes to the
        // report.
        WebletFactory.register("chartlet", new WebletFactory.Maker() {
            public Weblet create(String path) {
                return new Chartlet(path);
            }
        });
        WorkContext.getCurrent().put(FileAssistUtilsOperator.class, new WorkspaceFileAssist());
        ChartIO.installSample();
        ChartTypeManager.getInstance().register("VanChartMultiPie", new MultiPieIndependentVanChart());
        StableFactory.registerXMLDescription("CP", SimpleChartPainter.class);
    }

    /** Privilege filters, sign-in and the caches loaded from the database. */
    private void startPrivilege() throws Exception {
        String servletPath = "/decision";
        ServletRegistration registration = getServletContext().getServletRegistration(getServletName());
        if (registration != null && !registration.getMappings().isEmpty()) {
            servletPath = registration.getMappings().iterator().next().replaceAll("/?\\*$", "");
        }
        TemplateUtils.setServletURL(getServletContext().getContextPath() + servletPath);
        PrivilegeFilter filter = PrivilegeManager.getProviderInstance().getPrivilegeFilter();
        if (filter != null) {
            filter.init4Server();
        }
        LoginUserCache.initLoginUserCache();
        ModuleCache.initCacheTree();
        CompanyOACache.initCacheTree();
        // The caches clear themselves on an environment change; this reloads them afterwards.
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                try {
                    LoginUserCache.reInit();
                    ModuleCache.reInit();
                    CompanyOACache.reInit();
                } catch (Exception e) {
                    // A failed reload is logged and not rethrown; because all three caches share
                    // one try, a failure in LoginUserCache.reInit leaves the other two unreloaded
                    // for that change.
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        });
        // The role filter asks the plug-in manager first; the platform's registry answers until another is registered.
        if (StableFactory.getMarkedObject(ExtraClassManagerProvider.XML_TAG,
                ExtraClassManagerProvider.class) == null) {
            // The method reference binds the platform manager instance now, at registration, and
            // the check above leaves any provider that is already registered in place.
            ExtraClassManagerProvider plugins = ExtraPlatformClassManager.getInstance()::getSingle;
            StableFactory.registerMarkedObject(ExtraClassManagerProvider.XML_TAG, plugins);
        }
        services.add(new FSSignInService());
    }

    /** Scheduled-task storage, search and cache hooks. */
    private void startSchedule() {
        // The schedule search becomes the TemplateWorkBookSearch that
        // Reportlet.createSessionIDInfor consults, so a scheduled result can stand in for a
        // freshly computed report.
        StableFactory.registerMarkedObject(TemplateWorkBookSearch.MARK_STRING, ScheduleSearch.getInstance());
        DecisionCacheManager.addCacheProcessor(new ScheduleCacheImpl());
        DecisionCacheManager.addCacheFileProcessor(new ScheduleCacheFileProcessor());
    }

    /** Settings, monitors and the mobile configuration. */
    private void startPlatform() {
        CpuMonitorSupport.copyLibraryFiles();
        // Points the native CPU library path at the workspace's assist/cpu folder; this happens
        // after the library files are copied and before the monitor starts.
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

    /** Report and form parts: the report template's Weblet, write module, format actions, plug-in classes. */
    private void startReport() {
        // Reports are the only template kind that service() sends through permitTemplate, and they
        // are matched by this REPORTLET key.
        WebletFactory.register(WebletFactory.REPORTLET, new WebletFactory.Maker() {
            public Weblet create(String path) {
                return new Reportlet(path);
            }
        });
        StableFactory.registerMarkedObject("PaperSetting", PaperSetting.class);
        ExtraReportClassManager.getInstance().mount(new PluginSingleInjection(FormatActionProvider.XML_TAG, new WriteAutoSubmitAction(), null));
        services.add(new WriteService());
        Restrictions.register(ReportRestrictionScene.CELL_COUNT, new CellCountRestriction());
        Activator.registerSingleton(DBContext.class, DBContext.getCurrent());
        final WriteActivator write = new WriteActivator();
        write.prepare();
        // The write module is prepared and then started; it and the client checker are stopped
        // only through the stop listener below, which destroy fires.
        write.start();
        ClientAliveChecker.getInstance().start();
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            @Override
            public void onServletStop() {
                ClientAliveChecker.getInstance().stop();
                write.stop();
            }
        });
    }

    /** False when the request was answered before it reached a service (e.g. the memory guard's wait page). */
    private boolean admit(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // When doSessionCheck returns true, the guard has already written the response, so the
        // request goes no further; with no guard registered, every request is admitted.
        MemoryAlarmProcessor guard = StableFactory.getMarkedObject(MemoryAlarmProcessor.MARK_STRING, MemoryAlarmProcessor.class);
        return guard == null || !guard.doSessionCheck(req, res);
    }

    /**
     * False when the request's template is denied; the denial, a null vote included, goes to the privilege
     * handler (the login page). Without a configured filter templates are open.
     */
    private boolean permitTemplate(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrivilegeFilter filter = PrivilegeManager.getProviderInstance().getPrivilegeFilter();
        PrivilegeVote vote = filter == null ? PrivilegeVoteImpls.SUCCESS : filter.filter(req);
        if (vote != null && vote.isPermitted()) {
            return true;
        }
        // The handler writes the response, so callers must not write anything after a false
        // return.
        AuthErrorHandler.getInstance().handler(req, res);
        return false;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        try {
            if (!admit(req, res)) {
                return;
            }
            String op = WebUtils.getHTTPRequestParameter(req, "op");
            // A template parameter takes precedence over op: reportlet=a.cpt&op=write goes to the
            // Reportlet, which reads op=write itself to show a write workbook, and not to
            // WriteService.
            String template = WebletFactory.templateParameter(req);
            if (template != null) {
                // the filters judge a report; a chart names nothing they read
                if (!WebletFactory.REPORTLET.equals(template) || permitTemplate(req, res)) {
                    WebletFactory.createWeblet(req).dealWeblet(req, res);
                }
                return;
            }
            // Each service's actionOP is compared with the op parameter in list order; the cmd
            // parameter is passed on so the service can dispatch on it.
            for (Service service : services) {
                if (ComparatorUtils.equals(service.actionOP(), op)) {
                    service.process(req, res, op, WebUtils.getHTTPRequestParameter(req, "cmd"));
                    return;
                }
            }
            // Reached when no service's op equals the request's: op=foo gives status 400 with the
            // text Unknown op: "foo".
            ErrorHandlerHelper.getErrorHandler().error(req, res, "Unknown op: \"" + op + "\".");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Once part of the response has been sent the status can no longer change, so the
            // error is only logged; otherwise a 500 carries the message, and a null message shows
            // as the text null.
            if (!res.isCommitted()) {
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void destroy() {
        // Fires the stop listeners, including the one from startReport, which stops the client
        // checker and then the write module.
        ServletContext.fireServletStopListener();
    }
}
