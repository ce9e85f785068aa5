/*
 * Serves a chart template request: the chartlet builds the session info, getChartBook2Show applies
 * the session's parameter values, mixCalculate2Chart turns them into a calculator, and a cloned
 * chart collection is computed into a painter at the requested size; the painter and each glyph's
 * attributes are then kept under the session.
 */
package com.fr.chart.web.core;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.Utils;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.BaseChartGlyph;
import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.ChartWebSource;
import com.fr.chart.web.Chartlet;
import com.fr.form.ui.ChartBook;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a chart template: a new chart session in the pool, its painter cached as "ChartPainter__<id>" and each
 * chart's attributes as "<id>__index__<i>", answered with the page data as JSON holding the session id.
 */
public class ChartletDealWith {
    public static void dealWithChartlet(HttpServletRequest req, HttpServletResponse res, Chartlet chartlet) throws Exception {
        String sessionID = SessionPoolManager.register(chartlet.createSessionIDInfor(req,
                SessionPoolManager.generateSessionID(), WebUtils.parameters4SessionIDInfor(req)));
        // The chartlet must have created a ChartSessionIDInfor, as this cast requires.
        ChartSessionIDInfor info = (ChartSessionIDInfor) SessionPoolManager.getSessionIDInfor(sessionID, ChartSessionIDInfor.class);
        // When a size parameter yields no number, the collection's default is used.
        int width = size(req, "width", BaseChartCollection.CHART_DEFAULT_WIDTH);
        int height = size(req, "height", BaseChartCollection.CHART_DEFAULT_HEIGHT);
        ChartBook book = info.getChartBook2Show();
        BaseChartCollection collection = (BaseChartCollection) book.getChartCollection().clone();
        // Formulas are evaluated with the book's parameters, already overridden by the session's
        // values.
        BaseChartPainter painter = collection.createChartPainterJustTableDataAndDealFormual(mixCalculate2Chart(book), width, height);
        String id = painter.getID();
        // The same key is sent back as chartPainterID in the page JSON.
        ChartWebSource.putChartSource(sessionID, "ChartPainter__" + id, painter);

        RepositoryDeal repo = new RepositoryDeal(req, info, 96);
        for (int i = 0; i < painter.getGlyphCount(); i++) {
            Map<String, Object> attr = new HashMap<String, Object>();
            attr.put("chartAttr", ((BaseChartGlyph) painter.getGlyph(i)).toJSONObject(repo));
            // Every glyph is recorded as sheet 0 with the painter id as its element case name.
            attr.put("sheetIndex", 0);
            attr.put("ecName", id);
            ChartWebSource.putChartSource(sessionID, id + "__index__" + i, attr);
        }
        JSONObject page = JSONObject.create().put("sessionID", sessionID).put("chartPainterID", "ChartPainter__" + id)
                .put("chart", painter.createJSONConfig(repo, width, height));
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.print(page);
        writer.flush();
        writer.close();
    }

    /**
     * Truncates a fractional value, e.g. width=400.7 gives 400; the float default is cast the same
     * way.
     */
    private static int size(HttpServletRequest req, String name, float defaultValue) {
        Number value = Utils.string2Number(WebUtils.getHTTPRequestParameter(req, name));
        return value == null ? (int) defaultValue : value.intValue();
    }

    /** A calculator holding the book's parameters. */
    public static Calculator mixCalculate2Chart(ChartBook book) {
        Calculator calculator = Calculator.createCalculator();
        // Sized from the parameter map so each entry fills one slot, in iteration order.
        ParameterProvider[] parameters = new ParameterProvider[book.getParameters().size()];
        int i = 0;
        for (Map.Entry<String, Object> entry : book.getParameters().entrySet()) {
            parameters[i++] = new Parameter(entry.getKey(), entry.getValue());
        }
        // Makes the parameter names resolvable by formulas evaluated with this calculator.
        calculator.pushNameSpace(ParameterMapNameSpace.create(parameters));
        return calculator;
    }
}
