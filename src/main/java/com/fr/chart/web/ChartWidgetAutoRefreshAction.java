/*
 * Handles "chart_refresh" by recalculating the chart book held in a chart session at the width and
 * height in the request. It returns one JSON entry per glyph of the resulting painter. Each entry
 * pairs an ID built from the painter ID and the glyph index with that glyph's attributes,
 * serialised through the same repository. The session found must be a ChartSessionIDInfor.
 */
package com.fr.chart.web;

import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.BaseChartGlyph;
import com.fr.base.chart.BaseChartPainter;
import com.fr.chart.web.core.ChartSessionIDInfor;
import com.fr.chart.web.core.ChartletDealWith;
import com.fr.form.ui.ChartBook;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 主要用于面板图表控件的localUI消息的自动定时刷新所给出的请求
 *
 */
public class ChartWidgetAutoRefreshAction extends ActionNoSessionCMD {
    public ChartWidgetAutoRefreshAction() {
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionIDInfor) throws Exception {
        TemplateSessionIDInfo ti = (TemplateSessionIDInfo)SessionPoolManager.getSessionIDInfor(sessionIDInfor, TemplateSessionIDInfo.class);
        if (ti == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionIDInfor + "\" time out.");
        } else {
            RepositoryDeal rd = new RepositoryDeal(req, ti, 96);
            // The cast throws ClassCastException for any other kind of template session.
            ChartSessionIDInfor chartInfo = (ChartSessionIDInfor)ti;
            // Sizes are parsed as doubles and truncated, so "300.7" becomes 300. A missing or
            // non-numeric value throws.
            int width = (int)Double.parseDouble(WebUtils.getHTTPRequestParameter(req, "chartWidth"));
            int height = (int)Double.parseDouble(WebUtils.getHTTPRequestParameter(req, "chartHeight"));
            ChartBook book = chartInfo.getChartBook2Show();
            Calculator ca = ChartletDealWith.mixCalculate2Chart(book);
            // The painter is built from a clone, not from the collection instance the book holds.
            BaseChartCollection chartCollection = (BaseChartCollection)book.getChartCollection().clone();
            BaseChartPainter painter = chartCollection.createChartPainterJustTableDataAndDealFormual(ca, width, height);
            List array = new ArrayList();

            for(int i = 0; i < painter.getGlyphCount(); ++i) {
                BaseChartGlyph glyph = (BaseChartGlyph)painter.getGlyph(i);
                JSONObject chartJSON = new JSONObject();
                // For example, painter ID "c1" and glyph index 2 give "c1__index__2".
                chartJSON.put("chartID", painter.getID() + "__index__" + i);
                chartJSON.put("chartAttr", glyph.toJSONObject(rd));
                array.add(chartJSON);
            }

            JSONObject jo = new JSONObject();
            // A painter with no glyphs yields an empty relateChartList.
            jo.put("relateChartList", array.toArray());
            PrintWriter writer = WebUtils.createPrintWriter(res);
            writer.print(jo);
            writer.flush();
            writer.close();
        }
    }

    public String getCMD() {
        return "chart_refresh";
    }
}
