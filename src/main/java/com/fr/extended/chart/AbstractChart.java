/*
 * Base class for plugin charts. A subclass supplies the chart ID, demo image path, JSON content,
 * scripts, hyperlink parameters and formulas. This class wraps them into a glyph, stores refresh
 * settings, the data set and the link group as XML, and hands the formulas to the calculator
 * passes. The glyph's JSON methods go through toJSON, which puts the common keys and then calls
 * the subclass's addJSON. Most formula passes use the subclass formulas plus one formula per
 * data-set field, but dealFormula uses only the subclass list.
 */
package com.fr.extended.chart;

import com.fr.base.BaseFormula;
import com.fr.base.GraphHelper;
import com.fr.base.Utils;
import com.fr.base.chart.BaseChartGlyph;
import com.fr.base.chart.chartdata.CallbackEvent;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartsPlot;
import com.fr.chart.chartdata.TopDefinition;
import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.extended.chart.export.ExportProcessor;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.general.IOUtils;
import com.fr.general.Inter;
import com.fr.general.data.MOD_COLUMN_ROW;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONHelper;
import com.fr.plugin.chart.vanchart.BackgroundImageParam;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.regist.FRCoreContext;
import com.fr.script.Calculator;
import com.fr.stable.CoreGraphHelper;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractChart<T extends AbstractDataConfig> extends Chart {
    /**
     * Kept in the same unit as autoRefreshTime; toJSON multiplies it by 1000, so this default is
     * sent as 10000 when refresh is on.
     */
    private static final double DEFAULT_REFRESH_TIME = 10;
    private boolean refreshEnabled = false;
    private double autoRefreshTime = DEFAULT_REFRESH_TIME;
    private NameJavaScriptGroup linkGroup;
    /**
     * Runs during construction, before a subclass's own field initializers and constructor body,
     * so createExportProcessor must not rely on subclass fields; a null result means the glyph
     * starts no export task and returns the plain demo image.
     */
    private ExportProcessor exportProcessor = createExportProcessor();

    public NameJavaScriptGroup getLinkGroup() {
        return linkGroup;
    }

    public void setLinkGroup(NameJavaScriptGroup linkGroup) {
        this.linkGroup = linkGroup;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public double getAutoRefreshTime() {
        return autoRefreshTime;
    }

    public void setAutoRefreshTime(double autoRefreshTime) {
        this.autoRefreshTime = autoRefreshTime;
    }

    /**
     * getChartID is called here, before the subclass's fields are set, so it should return a value
     * that does not depend on them.
     */
    public AbstractChart() {
        ChartsPlot plot = new ChartsPlot();
        plot.setPlotID(getChartID());
        this.setPlot(plot);
    }

    protected abstract String getChartID();

    public abstract String getChartName();

    protected abstract String demoImagePath();

    protected abstract void addJSON(T dataConfig, JSONObject res, Repository repo, JSONPara para) throws JSONException;

    protected abstract String[] requiredJS();

    protected abstract String wrapperName();

    protected abstract HyperLinkPara[] hyperLinkParas();

    protected abstract List<StringFormula> formulas();

    protected abstract ExportProcessor createExportProcessor();

    /**
     * Used only by toJSON in local mode; a non-null value there takes the place of the data set's
     * config.
     */
    protected T designerDataConfig() {
        return null;
    }

    protected String[] requiredCSS() {
        return new String[0];
    }

    /**
     * Returns null when the filter definition is absent or is not a DataSet; the cast to T is
     * unchecked, so a config of another type fails only where T is used.
     */
    public T getDataConfig() {
        TopDefinitionProvider dataSet = getFilterDefinition();
        if (dataSet instanceof DataSet) {
            return (T) ((DataSet) dataSet).getDataConfig();
        }
        return null;
    }

    /**
     * 读取并缓存示例图片，读取失败时使用 100x100 的空白图
     */
    private BufferedImage getDemoImage() {
        // Cached per chart ID, so the path is read once per chart type and every instance of that
        // type shares the same image.
        if (demoImages.get(getChartID()) == null) {
            BufferedImage img = IOUtils.readImage(demoImagePath());
            if (img == null) {
                img = CoreGraphHelper.createBufferedImage(100, 100, BufferedImage.TYPE_4BYTE_ABGR);
            }
            demoImages.put(getChartID(), img);
        }
        return demoImages.get(getChartID());
    }

    /**
     * Static and shared by all subclasses; entries are only added, never removed.
     */
    private static transient Map<String, BufferedImage> demoImages = new HashMap<String, BufferedImage>();

    @Override
    public BaseChartGlyph createGlyph(ChartData chartData) {
        VanChartGlyph glyph = new VanChartGlyph() {

            String ecName;
            int sheetIndex;

            @Override
            public Map toJSONMap(String[] types, double width, double height, Repository repository, int sheetIndex, String ecName) {
                this.ecName = ecName;
                this.sheetIndex = sheetIndex;
                return super.toJSONMap(types, width, height, repository, sheetIndex, ecName);
            }

            @Override
            public JSONObject toLocalJSONObject(Repository repository, int sliceIndex, int totalSliceCount, BackgroundImageParam imageParam) throws JSONException {
                // Local JSON may use the designer data config and carries the wrapper name, but
                // starts no export task.
                JSONObject jo = AbstractChart.this.toJSON(repository, true, new JSONPara(getChartID(), ecName, sheetIndex));
                jo.put("wrapperName", AbstractChart.this.wrapperName());
                return jo;
            }

            @Override
            public JSONObject toJSONObject(Repository repository, double width, double height) throws JSONException {
                // Width and height are truncated to int for the export task, so 300.7 becomes 300.
                JSONObject jo = AbstractChart.this.toJSON(repository, false, new JSONPara(getChartID(), ecName, sheetIndex));
                if (AbstractChart.this.exportProcessor != null) {
                    AbstractChart.this.exportProcessor.startPhantomExportTask(this, repository, (int) width, (int) height, jo);
                }
                return jo;
            }

            @Override
            public void draw(Graphics g, int count) {
                // With no bounds nothing is painted; otherwise the demo image is painted at the
                // bounds' width and height.
                if (getBounds() != null) {
                    Rectangle2D rect2D = getBounds();
                    GraphHelper.paintImage(g, (int) rect2D.getWidth(), (int) rect2D.getHeight(), getDemoImage(),
                            4, -1, -1, -1, -1);
                }
            }

            @Override
            public Image toImage(int width, int height, int sliceCount, CallbackEvent callbackEvent) {
                // Without an export processor the cached demo image is returned as is; with one,
                // export mode and designer mode each ask the processor, passing the demo image
                // along.
                BufferedImage exportImage = getDemoImage();
                if (AbstractChart.this.exportProcessor != null) {
                    exportImage = isExport() ? AbstractChart.this.exportProcessor.getExportImage(this, width, height, getDemoImage(), callbackEvent)
                            : AbstractChart.this.exportProcessor.getDesignerImage(this, width, height, getDemoImage());
                }
                return exportImage;
            }
        };
        // The subclass's wrapper name, scripts and styles are set once on each new glyph.
        glyph.setWrapperName(wrapperName());
        glyph.setRequiredJS(requiredJS());
        glyph.setRequiredCSS(requiredCSS());
        return glyph;
    }

    /**
     * Carries the web chart ID, report name and sheet index from the glyph into addJSON.
     */
    protected class JSONPara {
        public String webChartID;
        public String ecName;
        public int sheetIndex;

        JSONPara(String webChartID, String ecName, int sheetIndex) {
            this.webChartID = webChartID;
            this.ecName = ecName;
            this.sheetIndex = sheetIndex;
        }
    }

    /**
     * Keys are put in a fixed order and addJSON runs last, so a subclass sees the common keys
     * already in place.
     */
    private JSONObject toJSON(Repository repo, boolean local, JSONPara para) throws JSONException {
        JSONObject res = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        checkLicense(res);
        //添加联动点击
        ToHyperlinkJSONHelper.addJSON(repo, res, this.getLinkGroup(), hyperLinkParas());
        // With refresh on and a time of 10 this puts 10000; with refresh off it puts 0 whatever
        // time is stored.
        res.put("refreshTime", isRefreshEnabled() ? getAutoRefreshTime() * 1000 : 0);
        // In local mode a non-null designerDataConfig wins over the data set; in non-local mode
        // getDataConfig is always used.
        T dataConfig = local && designerDataConfig() != null ? designerDataConfig() : getDataConfig();
        ToJSONHelper.addEmptyDataTip(res, repo, para.webChartID);
        ToJSONHelper.addStringLocale(repo, res);
        addJSON(dataConfig, res, repo, para);
        return res;
    }

    /**
     * 检查 license
     *
     * @throws JSONException
     */
    protected void checkLicense(JSONObject res) throws JSONException {
        // Only a trial license adds the watermark text, made from the localized trial text
        // followed by this chart type's plugin name.
        if (FRCoreContext.getLicense().isOnTrial()) {
            res.put("trialLicenseWater", Inter.getLocText("Fine-Engine_Chart_Trial_Function") + ChartTypeManager.getInstance().getPluginName(getChartID()));
        }
    }


    private List<StringFormula> allFormulas() {
        // Data-set formulas are appended into the list formulas() returned, so that list must be
        // mutable and non-null whenever a data config exists.
        List<StringFormula> result = formulas();
        AbstractDataConfig dataConfig = this.getDataConfig();
        if (dataConfig != null) {
            result.addAll(dataConfig.getStringFormulaList());
        }

        return result;
    }


    @Override
    public void dealFormula(Calculator calculator) {
        // Unlike the other formula passes, this one evaluates only the subclass's own formulas;
        // null entries are skipped.
        List<StringFormula> list = formulas();
        if (list == null) {
            return;
        }
        for (StringFormula formula : list) {
            if (formula == null) {
                continue;
            }

            Utils.dealFormulaValue(formula.getFormula(), calculator);
        }

    }

    @Override
    public void dependence(CalculatorProvider base, List<String> dependList) {
        // Adds the dependencies of every non-null formula to the caller's list; duplicates are not
        // removed here.
        List<StringFormula> list = allFormulas();
        if (list == null) {
            return;
        }
        for (StringFormula formula : list) {
            if (formula != null) {
                dependList.addAll(Arrays.asList(formula.getFormula().dependence(base)));
            }
        }
    }


    @Override
    public void buidExecuteSequenceList(List list, Calculator calculator) {
        // Each non-null formula, from both the subclass and the data set, adds its entries to the
        // shared sequence list.
        List<StringFormula> formulaList = allFormulas();
        if (formulaList == null) {
            return;
        }
        for (StringFormula formula : formulaList) {
            if (formula != null) {
                GeneralUtils.dealBuidExecuteSequence(formula.getFormula(), list, calculator);
            }
        }
    }

    @Override
    public void buildGenealogyAndCheckSheetExecuteSequence(Calculator calculator, List genealogy, List sheetExecuteSequence) {
        List<StringFormula> formulaList = allFormulas();
        if (formulaList == null) {
            return;
        }
        for (StringFormula formula : formulaList) {
            if (formula != null) {
                ChartUtils.buildGenealogyAndCheckSheetExecuteSequence(calculator, formula.getFormula(), genealogy, sheetExecuteSequence);
            }
        }
    }


    @Override
    public void modFormulaString(MOD_COLUMN_ROW mcr) {
        // Passes each formula object to mcr, so subclass formulas and data-set field formulas are
        // changed by the same call.
        List<StringFormula> list = allFormulas();
        if (list == null) {
            return;
        }
        for (StringFormula formula : list) {
            if (formula != null) {
                mcr.mod_object(formula.getFormula());
            }
        }
    }

    /**
     * Maps each hyperlink parameter name to a formula built from its content; a repeated name
     * keeps the last formula, and hyperLinkParas must not return null.
     */
    public HashMap<String, BaseFormula> getHyperLinkEditorMap() {
        HashMap<String, BaseFormula> map = new HashMap<String, BaseFormula>();
        HyperLinkPara[] paras = hyperLinkParas();
        for (HyperLinkPara para : paras) {
            BaseFormula bf = BaseFormula.createFormulaBuilder().build(para.getFormulaContent());
            map.put(para.getName(), bf);
        }

        return map;
    }


    /**
     * Called for each child node; the attr, DataSet and NameJavaScriptGroup tags are read and any
     * other tag is ignored.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals("attr", tagName)) {
                readAttr(reader);
            } else if (ComparatorUtils.equals(tagName, "DataSet")) {
                setFilterDefinition((TopDefinitionProvider) GeneralXMLTools.readXMLable(reader));
            } else if (ComparatorUtils.equals(tagName, "NameJavaScriptGroup")) {
                setLinkGroup((NameJavaScriptGroup) reader.readXMLObject(new NameJavaScriptGroup()));
            }
        }
    }

    protected void readAttr(XMLableReader reader) {
        setRefreshEnabled(reader.getAttrAsBoolean("refreshEnabled", false));
        // Missing attributes fall back to refresh off and a time of 10.
        setAutoRefreshTime(reader.getAttrAsDouble("refreshTime", DEFAULT_REFRESH_TIME));
    }

    /**
     * Writes the same three parts readXML reads; the data set and link group are left out when
     * null, so reading back leaves them unset.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("attr");
        writeAttr(writer);
        writer.end();

        if (getFilterDefinition() != null) {
            GeneralXMLTools.writeXMLable(writer, getFilterDefinition(), "DataSet");
        }
        if (getLinkGroup() != null) {
            getLinkGroup().writeXML(writer);
        }
    }

    /**
     * A subclass that overrides this or readAttr should call the parent version to keep the
     * refresh settings.
     */
    protected void writeAttr(XMLPrintWriter writer) {
        writer.attr("refreshEnabled", isRefreshEnabled());
        writer.attr("refreshTime", autoRefreshTime);
    }

    public Object clone() throws CloneNotSupportedException {
        // After super.clone, the link group and filter definition are cloned so the copy shares
        // neither; the filter definition must be a TopDefinition or the cast throws.
        AbstractChart chart = (AbstractChart) super.clone();
        chart.setAutoRefreshTime(this.getAutoRefreshTime());
        chart.setRefreshEnabled(this.isRefreshEnabled());
        if (this.getLinkGroup() != null) {
            chart.setLinkGroup((NameJavaScriptGroup) this.getLinkGroup().clone());
        }

        if (getFilterDefinition() != null) {
            chart.setFilterDefinition((TopDefinition) getFilterDefinition().clone());
        }
        return chart;
    }

    /**
     * Two charts are equal only when the parent finds them equal and their chart ID, link group,
     * refresh flag and refresh time all match.
     */
    public boolean equals(Object object) {
        return super.equals(object) && object instanceof AbstractChart
                && ComparatorUtils.equals(this.getChartID(), ((AbstractChart) object).getChartID())
                && ComparatorUtils.equals(this.getLinkGroup(), ((AbstractChart) object).getLinkGroup())
                && ComparatorUtils.equals(Boolean.valueOf(this.isRefreshEnabled()), Boolean.valueOf(((AbstractChart) object).isRefreshEnabled()))
                && ComparatorUtils.equals(Double.valueOf(this.getAutoRefreshTime()), Double.valueOf(((AbstractChart) object).getAutoRefreshTime()));
    }


}
