/*
 * Registers chart command handlers under the web operation "chart" and routes each request's cmd
 * to one of them. The actions array holds one instance of each of six handlers, and process passes
 * it with the cmd to WebActionsDispatcher.dealForActionCMD, which picks the handler.
 */
package com.fr.chart.web;

import com.fr.stable.fun.Service;
import com.fr.stable.web.RequestCMDReceiver;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Chart4BSService implements Service {
    /**
     * Handlers shared by every request this service gets. Each handler's getCMD value, such as
     * "change_selected" or "export_image", is what a request's cmd must match.
     */
    private RequestCMDReceiver[] actions = {
            new ChartWriteHtmlAction(),
            new ChartChangeSelecteAction(),
            new ChartGetDefaultFillStyleAction(),
            new ChartSaveImageAction(),
            new ChartGetExportImageAction(),
            new ChartGetWebmAction(),
    };

    @Override
    public String actionOP() {
        return "chart";
    }

    /**
     * op is not used here because the service is already chosen by actionOP; only cmd picks the
     * handler.
     */
    public void process(HttpServletRequest req, HttpServletResponse res, String op, String cmd) throws Exception {
        WebActionsDispatcher.dealForActionCMD(req, res, cmd, actions);
    }
}
