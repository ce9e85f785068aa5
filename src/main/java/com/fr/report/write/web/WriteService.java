/*
 * Answers requests whose op is fr_write by handing the request, the response and the cmd to
 * WebActionsDispatcher, together with every format action registered under
 * FormatActionProvider.XML_TAG.
 */
package com.fr.report.write.web;

import com.fr.report.ExtraReportClassManager;
import com.fr.report.fun.FormatActionProvider;
import com.fr.stable.fun.Service;
import com.fr.stable.web.RequestCMDReceiver;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.Set;

/** op=fr_write: runs the report command (format action) the cmd names. */
public class WriteService implements Service {
    public String actionOP() {
        return "fr_write";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op, String cmd) throws Exception {
        Set<FormatActionProvider> actions = ExtraReportClassManager.getInstance().getArray(FormatActionProvider.XML_TAG);
        // The typed array needs each provider to be a RequestCMDReceiver; otherwise toArray throws
        // ArrayStoreException.
        WebActionsDispatcher.dealForActionCMD(req, res, cmd, actions.toArray(new RequestCMDReceiver[actions.size()]));
    }
}
