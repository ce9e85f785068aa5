/*
 * Handles the "change_selected" command. It looks up the template session, finds the chart painter
 * named in the request, and sets that painter's selected index from the submitted selectedValue. A
 * missing session reports a time-out error, while a missing painter or a non-numeric value leaves
 * things unchanged with no response body.
 */
package com.fr.chart.web;

import com.fr.base.Utils;
import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.ChartWebSource;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 根据前端提交的选中值, 设置图表绘制器的选中序号
 * <p/>
 */
public class ChartChangeSelecteAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "change_selected";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID)
            throws Exception {
        // The session must still be in the pool. Its info object is only checked for presence and
        // is not used after that.
        TemplateSessionIDInfo info = (TemplateSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, TemplateSessionIDInfo.class);

        if (info == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionID + "\" time out.");
            return;
        }

        // The painter is stored per session under this id, so the same id from another session
        // finds nothing.
        String cpid = WebUtils.getHTTPRequestParameter(req, "chartpainter_id_web_change_selected");
        BaseChartPainter painter = ChartWebSource.getChartPainter(sessionID, cpid);

        // An unknown painter id is ignored silently and nothing is written to the response.
        if (painter != null) {
            String selected = WebUtils.getHTTPRequestParameter(req, "selectedValue");
            Number index = Utils.string2Number(selected);

            // A null index from the conversion means the value was not a number, so the current
            // selection stays unchanged.
            if (index != null)
                painter.setSelectedIndex(index.intValue());
        }
    }
}
