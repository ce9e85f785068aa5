/*
 * Handles the "pop_chart" command by rebuilding a popup chart and returning its dialog
 * configuration as JSON. It looks up the template session and fetches the ChartHyperPoplink stored
 * for the requested chart. It then builds a calculator from the report, session and request
 * parameters and has the hyperlink's chart collection produce a painter at the hyperlink's size.
 * The painter's JSON config, title and dialog size are written to the response. If the hyperlink
 * has another type or no painter is produced, the method returns without writing anything.
 */
package com.fr.chart.web;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.Utils;
import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.ChartWebSource;
import com.fr.data.TableDataSource;
import com.fr.js.ChartHyperlink;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.html.Tag;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChartPopIframeAction extends ActionNoSessionCMD {
    /**
     * Added to the chart height, plus one more, to give the reported dialog height.
     */
    private static final int DAILOGHEIGHT = 30;
    /**
     * Added twice to the chart width to give the reported dialog width, so a width of 400 is
     * reported as 402.
     */
    private static final int WIDTH_DIFF = 1;

    public ChartPopIframeAction() {
    }

    public String getCMD() {
        return "pop_chart";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionIDInfor) throws Exception {
        TemplateSessionIDInfo ti = (TemplateSessionIDInfo)SessionPoolManager.getSessionIDInfor(sessionIDInfor, TemplateSessionIDInfo.class);
        if (ti == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionIDInfor + "\" time out.");
        } else {
            // Request parameters are applied to the session before anything below reads session
            // state.
            ti.applySessionIDInforParameters(req);
            ChartHyperlink hyper = this.getChartHyperlinkFromRepoWithHttpRequest(req, ti);
            // A null lookup result also fails this instanceof test, so a missing or non-popup link
            // ends the request with an empty body and no error.
            if (!(hyper instanceof ChartHyperPoplink)) {
                return;
            }

            ChartHyperPoplink hp = (ChartHyperPoplink)hyper;
            // The same repository is used both to set up the calculator and to build the painter's
            // JSON config.
            RepositoryDeal rd = new RepositoryDeal(req, ti, 96);
            int width = hp.getWidth();
            int height = hp.getHeight();
            Calculator cal = this.createCalculatorFormRepo(req, res, ti, rd);
            // A hyperlink with no chart collection yields no painter. Otherwise table data and
            // formulas are evaluated through cal at the hyperlink's width and height.
            BaseChartPainter chartPainter = hp.getChartCollection() == null ? null
                    : hp.getChartCollection().createChartPainterJustTableDataAndDealFormual(cal, width, height);
            if (chartPainter == null) {
                return;
            }

            JSONObject jo = new JSONObject();
            jo.put("title", hp.getChartDigTitle());
            jo.put("iframe", new Tag("div").toHtml());
            jo.put("widget", chartPainter.createJSONConfig(rd, width, height));
            // For a 400 by 300 chart this reports width 402 and height 331.
            jo.put("width", width + WIDTH_DIFF + WIDTH_DIFF);
            jo.put("height", height + DAILOGHEIGHT + 1);
            PrintWriter writer = WebUtils.createPrintWriter(res);
            writer.print(jo);
            writer.flush();
            writer.close();
        }
    }

    protected ChartHyperlink getChartHyperlinkFromRepoWithHttpRequest(HttpServletRequest req, TemplateSessionIDInfo ti) {
        // The hyperlink is found by the ChartHyperlink_ID request parameter within the storage of
        // the current session ID.
        String chartId = WebUtils.getHTTPRequestParameter(req, "ChartHyperlink_ID");
        Object obj = ChartWebSource.getChartSource(ti.getSessionID(), chartId);
        // The stored source must be a Map that holds the link under "ChartHyperlink_Value"; any
        // other source gives null. A non-ChartHyperlink value under that key makes the cast throw.
        return obj instanceof Map ? (ChartHyperlink)((Map)obj).get("ChartHyperlink_Value") : null;
    }

    /**
     * The three parameter sources are merged into the map from rd with putAll, so later sources
     * win on a shared key. Request parameters override the execute parameters, which override the
     * report parameters.
     */
    protected Calculator createCalculatorFormRepo(HttpServletRequest req, HttpServletResponse res, TemplateSessionIDInfo ti, Repository rd) {
        Map paraMap = rd.getReportParameterMap();
        paraMap.putAll(ti.getParameterMap4Execute());
        paraMap.putAll(WebUtils.parameters4SessionIDInfor(req));
        Calculator calculator = ti.createSessionCalculator(req, res);
        calculator.pushNameSpace(this.createNameSpaceFromParaMeterMap(paraMap));
        calculator.setAttribute(TableDataSource.KEY, ti.getTableDataSource());
        return calculator;
    }

    /**
     * Each entry becomes a Parameter named by the string form of its key, so an empty map gives a
     * namespace with no parameters.
     */
    private NameSpace createNameSpaceFromParaMeterMap(Map paraMap) {
        Iterator iterator = paraMap.entrySet().iterator();

        List parameterList = new ArrayList();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            parameterList.add(new Parameter(Utils.objectToString(entry.getKey()), entry.getValue()));
        }

        ParameterProvider[] parameters = (ParameterProvider[])parameterList.toArray(new ParameterProvider[parameterList.size()]);
        return ParameterMapNameSpace.create(parameters);
    }
}
