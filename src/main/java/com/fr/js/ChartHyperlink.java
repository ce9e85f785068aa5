/*
 * Holds a chart hyperlink's popup size and named parameters, persists them as Size and Parameter
 * child elements, and turns them into the JSON the page receives. createJSONObject gathers the
 * subclass's type and related flag, then builds the parameters through createParaJSON, which by
 * default merges the report's parameters with the link's own. Equality, hashing and cloning cover
 * only size and parameters, so subclass state is not compared or copied here.
 */
package com.fr.js;

import com.fr.base.chart.BaseChartCollection;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.LinkedHashMap;
import java.util.Map;

/** A hyperlink of a chart: its parameters, the size of what it opens and the JS it runs. */
public abstract class ChartHyperlink implements XMLable {
    /**
     * The chart defaults are cast to int, so any fraction is dropped.
     */
    private int width = (int) BaseChartCollection.CHART_DEFAULT_WIDTH;
    private int height = (int) BaseChartCollection.CHART_DEFAULT_HEIGHT;
    /**
     * Insertion-ordered, so XML and JSON keep the order parameters were added; a repeated name
     * replaces the earlier value.
     */
    private Map<String, String> parameters = new LinkedHashMap<String, String>();

    protected abstract String actionJS(Repository repo);

    public abstract boolean isRealeted();

    public abstract String getChartOpCmd();

    protected abstract String getHyperlinkType();

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void putParameter(String name, String value) {
        parameters.put(name, value);
    }

    /** The report's parameters the page holds. */
    protected void putExtendParameters(Repository repo, JSONObject jo) throws JSONException {
        // Raw entries from the repository; each key becomes a string through String.valueOf.
        for (Object entry : repo.getReportParameterMap().entrySet()) {
            jo.put(String.valueOf(((Map.Entry) entry).getKey()), ((Map.Entry) entry).getValue());
        }
    }

    /** The link's own parameters, over the report's. */
    protected void para2JSON(JSONObject jo) throws JSONException {
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            jo.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Report parameters go in first and the link's own second, so a link parameter with the same
     * name overwrites the report's value in the result.
     */
    protected JSONObject createPara(Repository repo) throws JSONException {
        JSONObject jo = JSONObject.create();
        putExtendParameters(repo, jo);
        para2JSON(jo);
        return jo;
    }

    /**
     * Hook subclasses can override to change the parameter JSON; by default it is the merged set.
     */
    protected JSONObject createParaJSON(Repository repo) throws JSONException {
        return createPara(repo);
    }

    public JSONObject createJSONObject(Repository repo) throws JSONException {
        return JSONObject.create().put("type", getHyperlinkType()).put("width", width).put("height", height)
                .put("isRealeted", isRealeted()).put("para", createParaJSON(repo));
    }

    public void readXML(XMLableReader reader) {
        // Called for each element, so only child elements are read and the link's own element is
        // skipped.
        if (!reader.isChildNode()) {
            return;
        }
        if ("Size".equals(reader.getTagName())) {
            // A missing attribute keeps the current size, the chart default for a fresh link.
            width = reader.getAttrAsInt("width", width);
            height = reader.getAttrAsInt("height", height);
        } else if ("Parameter".equals(reader.getTagName())) {
            // A missing name or value is stored as an empty string, so several nameless parameters
            // collapse into one entry.
            parameters.put(reader.getAttrAsString("name", ""), reader.getAttrAsString("value", ""));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("Size").attr("width", width).attr("height", height).end();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            writer.startTAG("Parameter").attr("name", entry.getKey()).attr("value", entry.getValue()).end();
        }
    }

    public boolean equals(Object obj) {
        // The classes must match exactly, so two different subclasses with the same size and
        // parameters are not equal.
        return obj != null && obj.getClass() == getClass() && ((ChartHyperlink) obj).width == width
                && ((ChartHyperlink) obj).height == height && ((ChartHyperlink) obj).parameters.equals(parameters);
    }

    public int hashCode() {
        return parameters.hashCode() + 31 * width + height;
    }

    public Object clone() throws CloneNotSupportedException {
        ChartHyperlink link = (ChartHyperlink) super.clone();
        // Gives the clone its own map, so adding parameters to it leaves this link unchanged.
        link.parameters = new LinkedHashMap<String, String>(parameters);
        return link;
    }
}
