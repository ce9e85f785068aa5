/*
 * A chart hyperlink that opens a detail chart in a popup. Its state is a dialog title and an
 * optional chart collection, and both are kept through XML, equals and clone. When it builds
 * client JS or JSON, it registers itself in ChartWebSource under the current session with the key
 * "ChartHyperlink__" plus a per-instance id, so the "pop_chart" command can find it later. The JS
 * comes from the chartHyperlinkJS.tpl template, filled with the command, the source id, the
 * parameters and a success callback.
 */
package com.fr.chart.web;

import com.fr.base.TemplateUtils;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.ChartWebSource;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.general.ComparatorUtils;
import com.fr.js.ChartHyperlink;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.core.UUID;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 图表点击弹出详细图表.
 * 
 * 
 */
public class ChartHyperPoplink extends ChartHyperlink {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8024209654350751479L;
    /**
     * Starts empty, so writeXML always has a title attribute to write.
     */
    private String chartDigTitle = StringUtils.EMPTY;
    private BaseChartCollection cc;
    /**
     * Underscores replace the UUID's dashes, which keeps the registry key a single token such as
     * "ChartHyperlink__1a2b_...". Because the value is fixed per instance, registering the same
     * link again reuses the same key.
     */
    private transient String ID = UUID.randomUUID().toString().replaceAll("-", "_");

    public void setChartDigTitle(String cdt) {
        chartDigTitle = cdt;
    }

    public String getChartDigTitle() {
        return chartDigTitle;
    }

    // 图表响应服务器端: 返回浮动元素窗口的JS
    public String getChartOpCmd() {
        return "pop_chart";
    }

    /**
     * 是否和图相关, 决定图是否应该传给后台
     */
    public boolean isRealeted() {
        return false;
    }

    public void setChartCollection(BaseChartCollection bcc) {
        cc = bcc;
    }

    public BaseChartCollection getChartCollection() {
        return cc;
    }

    /**
     * Registers this link first and then fills the template variables. If the parameter JSON
     * fails, "data" is left out and the template is still rendered. If template reading or
     * rendering fails, an empty string is returned.
     */
    protected String actionJS(Repository repo) {
        // 取JS要求的内容
        Map attrSource = new HashMap();
        attrSource.put("ChartHyperlink_Value", this);
        String id = "ChartHyperlink__" + ID;
        // The source map holds this object under "ChartHyperlink_Value", keyed by session id and
        // the link key. The server side of "pop_chart" reads it from there using sourceID.
        ChartWebSource.putChartSource(repo.getSessionID(), id, attrSource);

        Map<String, Object> varMap = new HashMap<String, Object>();
        varMap.put("chartCMD", this.getChartOpCmd());
        varMap.put("sourceID", id);
        try {
            varMap.put("data", createParaJSON(repo).toString());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Error in Pop Chart Para");
        }
        // Constant JS telling the client to pass the returned popup JS to FR.showIframeDialog.
        varMap.put("successFunction", getSuccessFunction(repo));
        try {
            String tplJS = TemplateUtils.renderParameter4Tpl(TemplateUtils
                    .readTemplate2String("/com/fr/chart/web/chartHyperlinkJS.tpl", "UTF-8"),
                    varMap);
            return tplJS;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Error in HyperlinkJS.");
        }
        return "";
    }

    // 弹出图表的参数
    protected JSONObject createParaJSON(Repository repo) throws JSONException {
        JSONObject para = super.createParaJSON(repo);
        return para;
    }

    /**
     * Adds the command, the registry key and the session id to the superclass JSON. It registers
     * the link the same way actionJS does, so the JSON path also leaves an entry in
     * ChartWebSource.
     */
    public JSONObject createJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.createJSONObject(repo);
        jo.put("chartCMD", this.getChartOpCmd());

        Map attrSource = new HashMap();
        attrSource.put("ChartHyperlink_Value", this);
        String id = "ChartHyperlink__" + ID;
        ChartWebSource.putChartSource(repo.getSessionID(), id, attrSource);

        jo.put("ChartHyperlink_ID", id);
        jo.put("sessionid", repo.getSessionID());
        return jo;

    }

    protected String getHyperlinkType() {
        return "chartpop";
    }

    /**
     * Extended parameters are written first and then this link's own parameters, so para2JSON can
     * override a key set by putExtendParameters. Exceptions are passed on to the caller.
     */
    protected JSONObject createPara(Repository repo) throws JSONException {
        JSONObject jo = JSONObject.create();
        putExtendParameters(repo, jo);
        this.para2JSON(jo);
        return jo;
    }

    private String getSuccessFunction(Repository repo) {
        return "success:function(popIframeJS){(FR).showIframeDialog(popIframeJS)}";
    }

    /**
     * 读取
     */
    public void readXML(XMLableReader reader) {
        // The superclass reads its part first. This link reads only a "PopChart" child: its title
        // attribute, then a nested "ChartCollection" read into a new ChartCollection.
        super.readXML(reader);
        if (reader.isChildNode()) {
            if (reader.getTagName().equals("PopChart")) {
                String title = reader.getAttrAsString("title", StringUtils.EMPTY);
                setChartDigTitle(title);

                reader.readXMLObject(new XMLReadable() {

                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode()) {
                            if ("ChartCollection".equals(reader.getTagName())) {
                                setChartCollection((ChartCollection) reader
                                        .readXMLObject(new ChartCollection()));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 存储格式
     * 
     * @param writer
     *            输出的XML流
     */
    public void writeXML(XMLPrintWriter writer) {
        // Writes JavaScript[class], the superclass content, and then PopChart[title] with an
        // optional ChartCollection inside it. The three end() calls close ChartCollection,
        // PopChart and JavaScript in that order, matching what readXML expects.
        writer.startTAG("JavaScript").attr("class", this.getClass().getName());
        super.writeXML(writer);
        writer.startTAG("PopChart").attr("title", getChartDigTitle());
        if (this.getChartCollection() != null) {
            writer.startTAG("ChartCollection");
            this.getChartCollection().writeXML(writer);
            writer.end();
        }
        writer.end();
        writer.end();
    }

    public boolean equals(Object obj) {
        // Equality uses only the title and the chart collection; superclass state is not part of
        // the comparison.
        return obj instanceof ChartHyperPoplink
                && ComparatorUtils.equals(((ChartHyperPoplink) obj).getChartDigTitle(),
                        getChartDigTitle())
                && ComparatorUtils.equals(((ChartHyperPoplink) obj).getChartCollection(),
                        getChartCollection());
    }

    public Object clone() throws CloneNotSupportedException {
        // The chart collection is cloned as well, so changing the copy's charts does not affect
        // the original. A null collection stays null.
        ChartHyperPoplink chp = (ChartHyperPoplink) super.clone();
        chp.setChartDigTitle(getChartDigTitle());
        if (this.getChartCollection() != null) {
            chp.setChartCollection((ChartCollection) this.getChartCollection().clone());
        }

        return chp;
    }

}
