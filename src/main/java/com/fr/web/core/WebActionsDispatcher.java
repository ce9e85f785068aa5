package com.fr.web.core;

import com.fr.general.ComparatorUtils;
import com.fr.stable.web.RequestCMDReceiver;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebActionsDispatcher {
    /** Runs the action whose cmd equals the given one with the request's sessionID; an unknown cmd is an error. */
    public static void dealForActionCMD(HttpServletRequest req, HttpServletResponse res, String cmd,
                                        RequestCMDReceiver[] actions) throws Exception {
        for (RequestCMDReceiver action : actions) {
            if (ComparatorUtils.equals(action.getCMD(), cmd)) {
                action.actionCMD(req, res, WebUtils.getHTTPRequestParameter(req, "sessionID"));
                return;
            }
        }
        ErrorHandlerHelper.getErrorHandler().error(req, res, "Unknown cmd: \"" + cmd + "\".");
    }
}
