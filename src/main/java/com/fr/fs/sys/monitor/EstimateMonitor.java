/*
 * Samples JVM heap usage on a scheduled executor, sends a warning message when usage stays high,
 * and records periodic memory and CPU samples. It also lets callers abort work when memory is
 * critical. A static block starts a Timer that closes template sessions past the configured life
 * cycle and runs an optional SessionCloseProcessor, and that Timer is cancelled on servlet stop.
 * Sampling begins only after startMonitor is called. Each run updates usable and percent, which
 * interruptIfConditionMet and MemoryAlarm read from other threads, and the schedule is rebuilt
 * whenever a MemoryContext listener reports a change.
 */
package com.fr.fs.sys.monitor;

import com.fr.base.FRContext;
import com.fr.base.TemplateUtils;
import com.fr.base.chart.ChartWebSource;
import com.fr.fs.sys.monitor.context.MemoryContext;
import com.fr.fs.sys.monitor.listener.MonitorListener;
import com.fr.fs.sys.monitor.realtime.RealTimeCPUInfo;
import com.fr.fs.sys.monitor.realtime.RealTimeMemoryInfo;
import com.fr.general.IOUtils;
import com.fr.general.Inter;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;
import com.fr.restriction.MemoryAlarmException;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.SessionCloseProcessor;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.Sigar;

/**
 * 定时Timer,进行内存监控管理
 *
 */
public class EstimateMonitor implements Runnable {
    // 超时会话处理的计时器
    private static Timer SESSION_DEAL_WITH_TIMER = null;
    static {
        // This block runs before the monitor field below is assigned, but the first task runs only
        // after CHECK_TIME (200,000 ms), by which time getInstance returns the initialized
        // singleton.
        SESSION_DEAL_WITH_TIMER = new Timer();
        SESSION_DEAL_WITH_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                EstimateMonitor.getInstance().removeTimeoutSessions();
                SessionCloseProcessor sessionCloseProcessor = (SessionCloseProcessor) ExtraClassManager.getInstance().getSingle("SessionCloseProcessor");
                if (sessionCloseProcessor != null) {
                    sessionCloseProcessor.actionAfterSessionClose();
                }
            }
        }, EstimateMonitor.CHECK_TIME, EstimateMonitor.CHECK_TIME);

        ServletContext.addServletContextListener(new ServletContextAdapter() {

            @Override
            public void onServletStop() {
                try {
                    if (SESSION_DEAL_WITH_TIMER != null) {
                        SESSION_DEAL_WITH_TIMER.cancel();
                    }
                } catch (Throwable e) {
                    FRContext.getLogger().error("cancel timer-1 failed");
                }
            }
        });
    }

    private static EstimateMonitor monitor = new EstimateMonitor();

    // 剩余内存
    private volatile long usable = 0;
    // 百分比
    private volatile double percent = 0;
    // 连续报警的次数
    private int continuousAlert = 0;
    // 采样计数，达到DEFAULT_SAMPLE_INTERVAL时采样一次
    private short sampleInterval = 0;

    /**
     * A memory and CPU sample is recorded once every 30 runs of run().
     */
    private static final short DEFAULT_SAMPLE_INTERVAL = 30;
    private Future future;

    private static Runtime runtime = Runtime.getRuntime();

    private static final DecimalFormat FORMAT = new DecimalFormat("#.##%");

    /**
     * 构造timer
     *
     * @return 检测内存的Timer
     */
    public static EstimateMonitor getInstance() {
        return monitor;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    /**
     * Estimate Monitor
     */
    private EstimateMonitor() {
    }


    @Override
    public void run() {
        // 定时运行
        long max = runtime.maxMemory();
        long total = runtime.totalMemory();
        long free = runtime.freeMemory();
        // usable is the heap that can still be used, counting memory not yet committed. For
        // example, max 1024 MB, total 512 MB and free 128 MB give 640 MB usable and percent 0.375.
        usable = max + free - total;
        percent = (max - usable) * 1.0 / max;
        if (MemoryConfigManager.getInstance().isDebug()) {
            String ratio = FORMAT.format(percent);
            FineLoggerFactory.getLogger().info("Monitor:usable memory:" + usable / ONE_MB + "MB;percent:" + ratio);
        }
        // The warning percent is configured on a 0 to 100 scale, hence the division by 100. The
        // threshold counts consecutive runs and equals continueTime * 60; for example, a
        // continueTime of 5 needs 300 runs in a row above the threshold.
        if (percent > OperationConfigManager.getInstance().getWarningPercent() / ONE_HUNDRED) {
            continuousAlert++;
            if (continuousAlert >= OperationConfigManager.getInstance().getContinueTime() * MINUTE) {
                MessageSendManager.getInstance().sendMessage();
                // The counter is reset after sending, so another message needs a full new streak
                // of high runs.
                continuousAlert = 0;
            }
        } else {
            continuousAlert = 0;
        }

        // 用量采样
        sampleInterval++;
        if (sampleInterval >= DEFAULT_SAMPLE_INTERVAL) {
            sampleInterval = 0;
            // max - usable equals the used heap, total - free.
            RealTimeMemoryInfo.getInstance().addMemoryInfo(System.currentTimeMillis(), max - usable, max);
            collectCpu();
        }
    }

    private Sigar sigar = new Sigar();

    private void collectCpu() {
        // The empty default makes any failure fall into the zero branch below.
        CpuPerc[] cpuPercList = new CpuPerc[0];
        double totalPercent = 0;
        try {
            cpuPercList = sigar.getCpuPercList();
            for (int i = 0, len = cpuPercList.length; i < len; i++) {
                CpuPerc cpuPerc = cpuPercList[i];
                double combined = cpuPerc.getCombined();
                totalPercent += combined;
            }
        } catch (Throwable ignore) {
            // 获取失败时按0处理
        }
        if (cpuPercList.length == 0) {
            RealTimeCPUInfo.getInstance().addCpuInfo(System.currentTimeMillis(), totalPercent);//如果获取不到内容，抛0；
        } else {
            // 平均处理器百分比
            RealTimeCPUInfo.getInstance().addCpuInfo(System.currentTimeMillis(), totalPercent / (double) cpuPercList.length);
        }
    }

    /**
     * 当前应该中断
     *
     * @return 是否需要中断
     */
    private boolean shouldInterrupt() {
        // usable stays 0 until the first run, so no interrupt or queueing happens before the first
        // sample.
        if (usable == 0) { // 应该不会是0
            return false;
        }
        // The interrupt percent is compared directly as a fraction, unlike the warning percent,
        // which is divided by 100.
        return percent > MemoryConfigManager.getInstance().getInterruptMemoryPercent();
    }

    /**
     * 当前应该排队
     *
     * @return 是否需要排队
     */
    private boolean shouldQueue() {
        if (usable == 0) { // 应该不会是0
            return false;
        }
        return percent > MemoryConfigManager.getInstance().getQueueMemoryPercent();
    }

    /*
     * 若满足条件，中断模板执行
     */
    public void interruptIfConditionMet(Object... objs) {

        // The configured or localized message is rendered with the placeholders usable (in MB) and
        // percent (formatted as a percentage).
        if (shouldInterrupt()) {
            String message = MemoryConfigManager.getInstance().getMessage();
            if (StringUtils.isEmpty(message)) {
                message = Inter.getLocText("Performance-Monitor_Memory_Warning_Info");
            }

            String[] placeholders = new String[]{"usable", "percent"};
            Object[] values = new Object[]{this.usable / ONE_MB + "MB", FORMAT.format(this.percent)};
            String realMessage = TemplateUtils.render(message, placeholders, values);

            // 报出内存溢出的问题，清除所有会话
            doSystemClear(true);

            throw new MemoryAlarmException(realMessage);
        }
        if (shouldQueue()) {
            // 目前直接让执行报表
        }

    }

    /**
     * 若满足情况执行系统清理
     */
    private static void doSystemClear(boolean isForce) {
        // A forced clear also closes every session and drops all chart sources; both modes empty
        // the image cache and request garbage collection.
        if (isForce) {
            SessionPoolManager.closeAllSession();
            ChartWebSource.removeAllChartSource();
        }
        IOUtils.removeAllImageCache();
        System.gc();
    }

    private void removeTimeoutSessions() {
        // Only sessions whose info is a TemplateSessionIDInfo are checked, and other sessions are
        // left open.
        for (String sessionID : SessionPoolManager.getSessionIDs()) {
            Object sessionInfo = SessionPoolManager.getSessionIDInfor(sessionID, TemplateSessionIDInfo.class);
            if (sessionInfo != null && isSessionLifeEnd((TemplateSessionIDInfo) sessionInfo)) {
                SessionPoolManager.closeSession(sessionID);
            }
        }
    }

    // 查看session这个session是不是已经结束寿命了
    private boolean isSessionLifeEnd(TemplateSessionIDInfo sessionInfo) {
        // 这个是分配给所有模板的session的寿命，如果当前时间现在startTime已经超过这个值了，则表示该Session已经过了寿命期限
        long lifeCycle = MemoryConfigManager.getInstance().getLifeCycle();
        // A life cycle of 0 or less disables expiry. For example, with a life cycle of 1,800,000
        // ms, a session started 31 minutes ago is closed.
        if (lifeCycle <= 0) {
            return false;
        }

        return System.currentTimeMillis() - sessionInfo.getStartTime() > lifeCycle;
    }


    /**
     * 启动监控器
     */
    public void startMonitor() {
        // An initial sample is recorded at once, so data exists before the first 30-run sample.
        long max = runtime.maxMemory();
        long used = runtime.totalMemory() - runtime.freeMemory();
        RealTimeMemoryInfo.getInstance().addMemoryInfo(System.currentTimeMillis(), used, max);
        collectCpu();
        final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(2);
        // The first run starts immediately and then repeats every configured interval in
        // milliseconds.
        future = scheduledExecutorService.scheduleAtFixedRate(this, 0, MemoryConfigManager.getInstance().getMemoryValueInterval(), TimeUnit.MILLISECONDS);
        MemoryContext.addMonitorListener(new MonitorListener() {

            @Override
            public void modify(int sign) {
                // cancel(true) may interrupt a run in progress, and the new schedule picks up the
                // current interval value.
                future.cancel(true);
                future = scheduledExecutorService.scheduleAtFixedRate(EstimateMonitor.this, 0, MemoryConfigManager.getInstance().getMemoryValueInterval(), TimeUnit.MILLISECONDS);
            }

        });
        ServletContext.addServletContextListener(new ServletContextAdapter() {

            @Override
            public void onServletStop() {

                try {
                    if (scheduledExecutorService != null) {
                        // Shutdown stops future sampling runs, while the session Timer is
                        // cancelled by its own listener.
                        scheduledExecutorService.shutdown();
                    }
                } catch (Throwable e) {
                    FRContext.getLogger().error("scheduledExecutorService shutdown failed");
                }
            }
        });
    }

    private static final int ONE_MB = 1024 * 1024;
    private static final int MINUTE = 60;
    private static final double ONE_HUNDRED = 100D;
    /**
     * 200,000 ms is both the first delay and the period of the session-expiry timer.
     */
    private static final long CHECK_TIME = 200000;
}
