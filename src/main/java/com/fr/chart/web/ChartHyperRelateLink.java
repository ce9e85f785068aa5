/*
 * Base for chart hyperlinks that jump to another chart, either a cell chart or a float chart as
 * the subclass decides. It builds client JS from chartRelatelinkJS.tpl using a target key like
 * "Cells__name__", the report's EC name and sheet index, the animation type and the parameters.
 * Only the target name and animation type are saved to XML; the EC name and sheet index are set at
 * runtime through dealECName and dealSheetIndex.
 */
package com.fr.chart.web;

import com.fr.base.FRContext;
import com.fr.base.TemplateUtils;
import com.fr.chart.HyperlinkNeedECNameProcessor;
import com.fr.general.ComparatorUtils;
import com.fr.js.ChartHyperlink;
import com.fr.js.LinkAnimateType;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 图表间关联跳转到图表
 * 
 * 
 */
public abstract class ChartHyperRelateLink extends ChartHyperlink implements
        HyperlinkNeedECNameProcessor {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -3703142761449130123L;
    /**
     * Name of the target chart. It is placed between the "Cells__"/"Float__" prefix and the
     * trailing "__" of the key.
     */
    private String relateCCName; // 要关联的图表名
    private LinkAnimateType animateType = LinkAnimateType.NONE;
    
    /**
     * Set by dealECName and dealSheetIndex and used only in actionJS. The sheet index stays 0 if
     * it is never set.
     */
    private String ecName;
	private int sheetIndex;

    // 关联的是单元格图表还是浮动图表, 由子类实现
    abstract public boolean isRealtedCell();

    public boolean isRealeted() {
        return true;
    }

    public void setRelateCCName(String name) {
        relateCCName = name;
    }

    public String getRelateCCName() {
        return relateCCName;
    }

    /**
     * 获取animateType
     * 
     * @return animateType
     */
    public LinkAnimateType getAnimateType() {
        return animateType;
    }

    /**
     * 设置animateType
     * 
     * @param animateType
     *            动画类型
     */
    public void setAnimateType(LinkAnimateType animateType) {
        this.animateType = animateType;
    }

 
    public void dealECName(String ecName) {
    	 this.ecName = ecName;
    }

  
    public void dealSheetIndex(int sheetIndex) {
    	this.sheetIndex = sheetIndex;
    }

    public String getChartOpCmd() {
        return "relate_chart";
    }

    /**
     * A blank ecName is sent as an empty string. Parameter errors are logged and "para" is left
     * out. A rendering failure returns an empty string.
     */
    protected String actionJS(Repository repo) {
        // 取JS要求的内容
        Map<String, Object> varMap = new HashMap<String, Object>();
        varMap.put("chartID", this.makeRelateAttrName());
        varMap.put("ecName", StringUtils.isBlank(this.ecName) ? StringUtils.EMPTY : this.ecName);
        varMap.put("sheetIndex", this.sheetIndex);
        varMap.put("animateType", animateType.getStringType());
        try {
            varMap.put("para", createParaJSON(repo).toString());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Error in Relate Chart Para");
        }
        try {
            String tplJS = TemplateUtils.renderParameter4Tpl(TemplateUtils
                    .readTemplate2String("/com/fr/chart/web/chartRelatelinkJS.tpl", "UTF-8"),
                    varMap);
            return tplJS;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Error in HyperlinkJS.");
        }
        return StringUtils.EMPTY;
    }

    // get RelateChart的字符串表示
    private String makeRelateAttrName() {
        // For a cell chart named "Sales" this gives "Cells__Sales__". For a float chart it gives
        // "Float__Sales__". A null name gives "Cells__null__" or "Float__null__".
        StringBuilder sb = new StringBuilder();
        sb.append(isRealtedCell() ? "Cells" : "Float");
        sb.append("__");
        sb.append(getRelateCCName());
        sb.append("__");
        return sb.toString();
    }

    /**
     * Adds whether the target is a cell chart and its name to the superclass JSON.
     */
    public JSONObject createJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.createJSONObject(repo);
        jo.put("isCell", this.isRealtedCell());
        jo.put("relateName", this.getRelateCCName());

        return jo;

    }

    protected String getHyperlinkType() {
        return "chartRelate";
    }
    
    /**
     * Unlike ChartHyperPoplink, errors here are logged and the JSON built so far is returned.
     */
    protected JSONObject createPara(Repository repo) throws JSONException {
    	JSONObject jo = JSONObject.create();
    	 try {
		 	putExtendParameters(repo, jo);
	           this.para2JSON(jo);
	  } catch (Exception e) {
	  	FRContext.getLogger().error(e.getMessage(),e);
	  }
    	return jo;
    }

    /**
     * 读取
     */
    public void readXML(XMLableReader reader) {
        // Reads the superclass part first. A "realateName" child supplies the target name and the
        // animation type. A "RelatedChart" child sets the name only when its attribute lookup
        // returns a value.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String relateName = null;
            if ("realateName".equals(reader.getTagName())) {
                relateName = reader.getAttrAsString("realateValue", StringUtils.EMPTY);
                setRelateCCName(relateName);
                setAnimateType(LinkAnimateType.parse(reader.getAttrAsString("animateType",
                        StringUtils.EMPTY)));
            } else if ("RelatedChart".equals(reader.getTagName())) {

                if ((relateName = reader.getAttrAsString("", null)) != null
                        || (relateName = reader.getAttrAsString("", null)) != null) {
                    setRelateCCName(relateName);
                }
            }
        }
    }

    /**
     * Only the "realateName" form is written, with the target name and the animation type's string
     * form inside the JavaScript tag.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("JavaScript").attr("class", this.getClass().getName());
        super.writeXML(writer);
        writer.startTAG("realateName").attr("realateValue", relateCCName)
                .attr("animateType", getAnimateType().getStringType()).end();
        writer.end();
    }

    public boolean equals(Object obj) {
        // Equality uses the superclass check plus the target name; the animation type is not
        // compared.
        return obj instanceof ChartHyperRelateLink && super.equals(obj)
                && ComparatorUtils.equals(((ChartHyperRelateLink) obj).relateCCName, relateCCName);
    }
}
