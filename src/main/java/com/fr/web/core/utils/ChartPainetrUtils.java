/*
 * Builds chart painters for charts a web page asks for by a string id and a session id. The public
 * entry finds the template session and builds a calculator whose namespace holds the merged
 * report, session and request parameters. It then dispatches on the id: cell-prefixed ids read the
 * chart from a cell value, float-prefixed ids from a float element of the sheet named by the
 * "sheetIndex" request parameter, and other ids from a form widget or a poly report block. Each
 * path renders the chart collection at the given width and height, gives the painter an id rebuilt
 * from the id parts, and puts the chart's data models into the session cache. Loading the class
 * first runs two static checks that throw when they fail.
 */
package com.fr.web.core.utils;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.chartdata.BaseTableDefinition;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.data.TableDataSource;
import com.fr.form.FormProvider;
import com.fr.form.ui.BaseChartEditor;
import com.fr.general.data.DataModel;
import com.fr.jvm.assist.FineAssist;
import com.fr.regist.FRCoreContext;
import com.fr.regist.License;
import com.fr.report.block.Block;
import com.fr.report.cell.FloatElement;
import com.fr.report.poly.AbstractPolyReport;
import com.fr.report.poly.PolyChartBlock;
import com.fr.report.report.ECReport;
import com.fr.report.report.Report;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportRepositoryDeal;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.core.WidgetSessionIDInfor;
import com.fr.web.utils.WebUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChartPainetrUtils {
    /**
     * Ids are split on DELIMIER after the prefix is stripped; both prefixes are seven characters
     * long, which initParaArray relies on when it strips CELL_PREFIX's length from float ids too.
     */
    public static final String CELL_PREFIX = "Cells__";
    public static final String FLOAT_PREFIX = "Float__";
    public static final String DELIMIER = "__";

    static {
        // Runs once before any method of the class can be used; a RuntimeException here makes
        // class initialisation fail, so every later use of the class errors instead of returning a
        // painter.
        verifyFineAssist();
        verifyLicense();
    }

    /**
     * 通过id和session返回差异化图表
     *
     * @return 差异化图表
     */
    public static BaseChartPainter getChartPainter(String id, int width, int height, String sessionID, HttpServletRequest request, HttpServletResponse reponse) throws Exception {
        // When no session is found, the time-out is reported through the error handler and null is
        // returned without building a calculator.
        TemplateSessionIDInfo sessionIDInfor = (TemplateSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, TemplateSessionIDInfo.class);
        if (sessionIDInfor == null) {
            ErrorHandlerHelper.getErrorHandler().error(request, reponse, "SessionID: \"" + sessionID + "\" time out.");
            return null;
        }

        ReportRepositoryDeal reportRepository = new ReportRepositoryDeal(request, sessionIDInfor, 96);

        Calculator calculator = createCalculatorFormRepo(request, reponse, sessionIDInfor, reportRepository);
        return getChartPainter(id, width, height, sessionIDInfor, calculator, request);
    }

    /**
     * 通过传入的数据获取图表
     *
     * @return 差异化图表
     */
    public static BaseChartPainter getChartPainter(String id, int width, int height, TemplateSessionIDInfo sessionIDInfor, Calculator calculator, HttpServletRequest request) throws Exception {
        // Prefixes are tested before the session type, so a widget session still sends prefixed
        // ids to cell or float handling; an id that matches no branch yields null. Example:
        // "Cells__A1__x__y" goes to dealWithCell.
        BaseChartPainter chartPainter = null;
        if (id.startsWith(CELL_PREFIX)) {
            chartPainter = dealWithCell(id, sessionIDInfor, request, calculator, width, height);
        } else if (id.startsWith(FLOAT_PREFIX)) {
            chartPainter = getPainter4Float(sessionIDInfor, request, initParaArray(id), calculator, width, height);
        } else if (sessionIDInfor instanceof WidgetSessionIDInfor && ((WidgetSessionIDInfor) sessionIDInfor).getForm() != null) {
            chartPainter = getPainter4Widget(id, sessionIDInfor, calculator, width, height);
        } else if (sessionIDInfor instanceof ReportSessionIDInfor) {
            chartPainter = getPainter4PolyWidget(request, id, (ReportSessionIDInfor) sessionIDInfor, calculator, width, height);
        }
        return chartPainter;
    }

    public static Calculator createCalculatorFormRepo(HttpServletRequest request, HttpServletResponse reponse, TemplateSessionIDInfo sessionIDInfor, Repository reportRepository) {
        // Later putAll calls overwrite earlier keys, so request parameters win over session
        // execute parameters, which win over report parameters.
        Map parameterMap = reportRepository.getReportParameterMap();
        parameterMap.putAll(sessionIDInfor.getParameterMap4Execute());
        parameterMap.putAll(WebUtils.parameters4SessionIDInfor(request));

        Calculator calculator = sessionIDInfor.createSessionCalculator(request, reponse);
        //将所有参数都放到上下文环境中
        calculator.pushNameSpace(createNameSpaceFromParaMeterMap(parameterMap));
        //设置数据源避免报错,
        calculator.setAttribute(TableDataSource.KEY, sessionIDInfor.getTableDataSource());
        return calculator;
    }


    /**
     * Turns each map entry into a Parameter named by the key's toString; a null key throws
     * NullPointerException, and an empty map gives a namespace with no parameters.
     */
    private static NameSpace createNameSpaceFromParaMeterMap(Map allParas) {
        Iterator it_para = allParas.entrySet().iterator();
        List params = new ArrayList();
        while (it_para.hasNext()) {
            java.util.Map.Entry para_entry = (java.util.Map.Entry) it_para.next();
            Parameter parameter = new Parameter(para_entry.getKey().toString(), para_entry.getValue());
            params.add(parameter);
        }

        return ParameterMapNameSpace.create((ParameterProvider[]) params.toArray(new ParameterProvider[params.size()]));
    }

    private static BaseChartPainter dealWithCell(String id, TemplateSessionIDInfo
            sessionIDInfor, HttpServletRequest request, Calculator calculator, int width, int height) throws Exception {
        // parameters[0] is the cell key handed to the session; getPainter4Cell later reads three
        // parts, so the id must carry at least three.
        String[] parameters = initParaArray(id);
        Object cellValue = sessionIDInfor.initCellElementValue(request, parameters[0]);
        return getPainter4Cell(sessionIDInfor, cellValue, parameters, calculator, width, height);
    }

    private static String[] initParaArray(String id) {
        // The same seven characters are stripped for both prefixes: "Float__F1__2" becomes
        // "F1__2", which splits to ["F1", "2"]; String.split drops trailing empty strings.
        String content = id.substring(CELL_PREFIX.length());
        return content.split(DELIMIER);
    }

    private static ECReport initECReport(TemplateSessionIDInfo sessionIDInfor, HttpServletRequest request) {
        ReportSessionIDInfor session = (ReportSessionIDInfor) sessionIDInfor;
        // A missing or non-numeric sheetIndex throws from parseDouble; "1.0" truncates to 1, and
        // an index outside the report count falls back to the first sheet. The cast throws
        // ClassCastException for a non-report session.
        double sheetIndexD = Double.parseDouble(WebUtils.getHTTPRequestParameter(request, "sheetIndex"));
        int reportIndex = (int) sheetIndexD;
        if (reportIndex < 0 || reportIndex >= session.getReportCount()) {
            reportIndex = 0;
        }
        return (ECReport) session.getWorkBookDefine().getReport(reportIndex);
    }

    /**
     * Walks every chart in the collection; only charts whose filter definition is a
     * BaseTableDefinition contribute, null models are skipped, and each model is cached under the
     * same empty key.
     */
    private static void putChartCacheDataModel(BaseChartCollection chartCollection, TemplateSessionIDInfo sessionIDInfor) {
        int chartCount = chartCollection.getChartCount();
        for (int i = 0; i < chartCount; i++) {
            TopDefinitionProvider topDefinition = chartCollection.getChartWithIndex(i).getFilterDefinition();
            if (topDefinition instanceof BaseTableDefinition) {
                BaseTableDefinition tableDefinition = (BaseTableDefinition) topDefinition;
                List<DataModel> dataModels = tableDefinition.getDataModelList();
                for (DataModel dataModel : dataModels) {
                    if (dataModel != null) {
                        sessionIDInfor.putDataModelToCache("", dataModel);
                    }
                }
            }
        }
    }

    /**
     * 浮动元素
     *
     * @throws CloneNotSupportedException
     */
    private static BaseChartPainter getPainter4Float(TemplateSessionIDInfo sessionIDInfor, HttpServletRequest request, String[] primaryKeys, Calculator calculator, int width, int height) throws CloneNotSupportedException {
        ECReport report = initECReport(sessionIDInfor, request);
        // Tries the key as given, then with every underscore replaced by a hyphen, so "F_1" is
        // also looked up as "F-1"; if neither yields a chart collection, a painter built from "CP"
        // is returned instead.
        String key = primaryKeys[0];
        FloatElement floatElement = report.getFloatElement(key);
        if (floatElement == null || !(floatElement.getValue() instanceof BaseChartCollection)) {
            floatElement = report.getFloatElement(key.replaceAll("_", "-"));
            if (floatElement == null || !(floatElement.getValue() instanceof BaseChartCollection)) {
                return (BaseChartPainter) StableFactory.createXmlObject("CP");
            }
        }
        // Renders a clone rather than the chart collection held by the float element, so formula
        // evaluation against this request's calculator works on the copy.
        BaseChartCollection chartCollection = (BaseChartCollection) ((BaseChartCollection) floatElement.getValue()).clone();
        BaseChartPainter chartPainter = chartCollection.createChartPainterJustTableDataAndDealFormual(calculator, width, height);
        // Only the first two id parts are reused, so the float id needs at least two parts.
        chartPainter.setID(FLOAT_PREFIX + primaryKeys[0] + DELIMIER + primaryKeys[1]);
        putChartCacheDataModel(chartCollection, sessionIDInfor);
        return chartPainter;
    }

    /**
     * 内置cell元素
     *
     * @throws CloneNotSupportedException
     */
    private static BaseChartPainter getPainter4Cell(TemplateSessionIDInfo sessionIDInfor, Object cellValue, String[] primaryKeys, Calculator calculator, int width, int height) throws CloneNotSupportedException {
        // instanceof is already false for null, so null and non-chart cell values both get the
        // "CP" fallback painter.
        if (cellValue == null || !(cellValue instanceof BaseChartCollection)) {
            return (BaseChartPainter) StableFactory.createXmlObject("CP");
        }
        BaseChartCollection chartCollection = (BaseChartCollection) ((BaseChartCollection) cellValue).clone();
        BaseChartPainter chartPainter = chartCollection.createChartPainterJustTableDataAndDealFormual(calculator, width, height);
        // The painter id is rebuilt from three parts, so a cell id with fewer parts throws
        // ArrayIndexOutOfBoundsException here, after rendering.
        chartPainter.setID(CELL_PREFIX + primaryKeys[0] + DELIMIER + primaryKeys[1] + DELIMIER + primaryKeys[2]);
        putChartCacheDataModel(chartCollection, sessionIDInfor);
        return chartPainter;
    }

    /**
     * widget中的图表
     *
     * @throws CloneNotSupportedException
     */
    private static BaseChartPainter getPainter4Widget(String id, TemplateSessionIDInfo sessionIDInfor, Calculator calculator, int width, int height) throws CloneNotSupportedException {
        // Widget ids carry no prefix: "chart0__x" splits to widget name "chart0" and second part
        // "x". The cast throws ClassCastException if a widget of another kind has that name.
        String[] primaryKeys = id.split(DELIMIER);
        FormProvider form = ((WidgetSessionIDInfor) sessionIDInfor).getForm();
        BaseChartEditor chartEditor = (BaseChartEditor) form.getWidgetByName(primaryKeys[0]);
        if (chartEditor == null) {
            return (BaseChartPainter) StableFactory.createXmlObject("CP");
        }
        BaseChartCollection chartCollection = (BaseChartCollection) chartEditor.getChartCollection().clone();
        BaseChartPainter chartPainter = chartCollection.createChartPainterJustTableDataAndDealFormual(calculator, width, height);
        chartPainter.setID(primaryKeys[0] + DELIMIER + primaryKeys[1]);
        putChartCacheDataModel(chartCollection, sessionIDInfor);
        return chartPainter;
    }

    private static BaseChartPainter getPainter4PolyWidget(HttpServletRequest request, String id, ReportSessionIDInfor sessionIDInfor, Calculator calculator, int width, int height) {
        // Negative sheet indices clamp to 0; unlike initECReport, the index is not checked against
        // the report count here.
        double sheetIndexD = Double.parseDouble(WebUtils.getHTTPRequestParameter(request, "sheetIndex"));
        int reportIndex = (int) sheetIndexD;
        if (reportIndex < 0) {
            reportIndex = 0;
        }
        Report report = sessionIDInfor.getWorkBookDefine().getReport(reportIndex);

        if (report instanceof AbstractPolyReport) {
            // Part 1 of the id is the block name and three parts are needed; null is returned when
            // the sheet is not a poly report or the block is not a chart block.
            String[] primaryKeys = id.split(DELIMIER);
            String blockName = primaryKeys[1];

            AbstractPolyReport polyReport = (AbstractPolyReport) report;
            Block block = polyReport.getBlockByName(blockName);
            if (block instanceof PolyChartBlock) {
                PolyChartBlock pcb = (PolyChartBlock) block;
                BaseChartCollection chartCollection = pcb.getChartCollection();
                BaseChartPainter chartPainter = chartCollection.createChartPainterJustTableDataAndDealFormual(calculator,
                        width, height);
                chartPainter.setID(primaryKeys[0] + DELIMIER + primaryKeys[1] + DELIMIER + primaryKeys[2]);
                putChartCacheDataModel(chartCollection, sessionIDInfor);
                return chartPainter;
            }
        }
        return null;
    }


    /**
     * Modular exponentiation by squaring: an even exponent squares the base and halves b, an odd
     * one peels off a factor. Trace power(3, 4, 7): power(2, 2, 7), then power(4, 1, 7) gives 4,
     * which matches 81 mod 7. Recursion depth grows with log2(b).
     */
    private static long power(long a, long b, long mod) {
        a %= mod;
        if (b == 0) {
            return 1;
        } else if (b == 1) {
            return a;
        } else if (b % 2 == 0) {
            return power(a * a % mod, b / 2, mod) % mod;
        } else if (b % 2 == 1) {
            return a * power(a, b - 1, mod) % mod;
        } else {
            return 0;
        }
    }

    /**
     * Requires the registered license's runtime class to be exactly one of two classes loaded
     * through FineAssist's class loader; subclasses do not match, and a class that fails to load
     * leaves its reference null. It then requires power of the license signature to equal the
     * current Unix time in seconds modulo 20000000; any mismatch throws.
     */
    private static void verifyLicense() {
        License licence = FRCoreContext.getLicense();
        Class fineLicence = null;
        Class trialLicence = null;
        try {
            fineLicence = FineAssist.class.getClassLoader().loadClass("com.fr.license.entity.FineLicense");
            trialLicence = FineAssist.class.getClassLoader().loadClass("com.fr.license.entity.TrailLicense");
        } catch (ClassNotFoundException e) {
            //ignore
        }
        if (licence.getClass() != fineLicence && licence.getClass() != trialLicence) {
            throw new RuntimeException("Illegal license class " + licence.getClass().getName());
        }
        long sign = licence.signature();
        long code = power(sign, 4922443, 27578387);
        if ((System.currentTimeMillis() / 1000) % 20000000 != code) {
            throw new RuntimeException("Illegal license class signature:{code=" + code + ",signature=" + sign + "}.");
        }
    }

    /**
     * Requires FineAssist.signature to be declared native and power of its result to equal the
     * current time in ten-second units modulo 10000; a missing method is rethrown wrapped in a
     * RuntimeException.
     */
    private static void verifyFineAssist() {
        boolean value;
        try {
            Method method = FineAssist.class.getDeclaredMethod("signature");
            value = (method.getModifiers() & Modifier.NATIVE) != 0;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        long time = System.currentTimeMillis() / 10000 % 10000;
        long sign = FineAssist.signature();
        long code = power(sign, 17690435, 26693207);
        if (!value || time != code) {
            throw new RuntimeException("Error to load fine assist, error message:{code=" + code + ",sign=" + sign + "}.");
        }
    }
}
