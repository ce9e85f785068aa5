/*
 * Exposes EstimateMonitor's memory checks through the MemoryAlarmProcessor interface as a
 * singleton. doSessionCheck acts only on requests that open templates. It first lets the interrupt
 * check throw, then, above the queue threshold, writes a wait page and reports the request as
 * handled. doDSLimitCheck throws when row-count control is on and a dataset exceeds the configured
 * maximum.
 */
package com.fr.fs.sys.monitor;

import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.restriction.MemoryAlarmException;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.MemoryAlarmProcessor;
import com.fr.stable.fun.impl.AbstractMemoryAlarmProcessor;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 内存告警
 *
 */
public class MemoryAlarm extends AbstractMemoryAlarmProcessor {
	int LEVEL = 1;
    private static MemoryAlarmProcessor memoryAlarm = new MemoryAlarm();

    public static MemoryAlarmProcessor getInstance() {
        return memoryAlarm;
    }

    @Override
	public void interruptIfConditionMet(Object... objs) {
        // MemoryAlarmException from the monitor propagates to the caller unchanged.
        EstimateMonitor.getInstance().interruptIfConditionMet(objs);
    }

    /**
     * 由于不加锁，部分情况下并不准确
     *
     * @param request  请求
     * @param response 响应
     * @return 是否通过排队
     * @throws Exception 错误
     */
    public boolean doSessionCheck(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // If the interrupt threshold is exceeded, the call below throws before the queue check is
        // reached.
        if (shouldCheckRequest(request)) {
            // 尝试进行内存中断
            interruptIfConditionMet();

            // percent is the value from the latest sampling run. A true return means the wait page
            // has already been written to the response.
            if (EstimateMonitor.getInstance().getPercent() > MemoryConfigManager.getInstance().getQueueMemoryPercent()) {
                WebUtils.dealWithTemplate("/com/fr/fs/sys/monitor/admin/web/html/wait.html", response);
                return true;
            }
        }
        return false;
    }

    private static final String[] SESSION_MANAGE_OP = {"write", "view", "page"};
    private static final long DEFAULT_SLEEP_TIME = 5000;
    private static final String[] SESSION_MANAGE_OP_SESSION = {"fr_pdfprint", "flash_print", "fr_applet", "export"};

    private boolean shouldCheckRequest(HttpServletRequest request) {
        // && binds tighter than ||, so a request matches when it has no sessionID and an op of
        // write, view or page, or has a reportlet or formlet, or has op fs_main with cmd
        // entry_report.
        return StringUtils.isEmpty(WebUtils.getHTTPRequestParameter(request, "sessionID")) &&
                ArrayUtils.contains(SESSION_MANAGE_OP, WebUtils.getHTTPRequestParameter(request, "op")) ||
                StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(request, "reportlet")) ||
                StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(request, "formlet")) ||
                ComparatorUtils.equals("fs_main", WebUtils.getHTTPRequestParameter(request, "op")) &&
                        ComparatorUtils.equals("entry_report", WebUtils.getHTTPRequestParameter(request, "cmd"));
    }

    /**
     * 检查数据集行数是否超出限制
     * @param rowCount int
     */
    public void doDSLimitCheck(int rowCount) {
        int dsMaxRowCount = MemoryConfigManager.getInstance().getDsMaxRowCount();
        // A count equal to the maximum passes; for example, with a maximum of 10000, a count of
        // 10001 throws.
        if(!MemoryConfigManager.getInstance().isOpenRowCountCtrl() || rowCount <= dsMaxRowCount){
            return;
        }
        String message = MemoryConfigManager.getInstance().getRowOverMsg();
        if (StringUtils.isEmpty(message)) {
            message = Inter.getLocText("Fine-Engine_Performance_Monitor_Row_Over_Warning_Info");
        }
        throw new MemoryAlarmException(message);
    }
}
