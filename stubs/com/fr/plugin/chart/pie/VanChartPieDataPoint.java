// Stand-in for the chart engine's pie data point: its value and names, drawn as a sector, written as JSON.
package com.fr.plugin.chart.pie;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.data.condition.CommonCondition;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.type.ConditionKeyType;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;

import java.awt.Graphics;

public class VanChartPieDataPoint {
    private double value;
    private boolean valueIsNull;
    private String categoryName;
    private String seriesName;
    private boolean outside;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isValueIsNull() {
        return valueIsNull;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public boolean isOutside() {
        return outside;
    }

    /** A sector of the circle, its angle the value in degrees. */
    public void draw(Graphics g, int circleRadius) {
        g.fillArc(0, 0, circleRadius * 2, circleRadius * 2, 0, (int) value);
    }

    public void drawLabel(Graphics g, int circleRadius) {
        g.drawString(categoryName == null ? "" : categoryName, circleRadius, circleRadius);
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject json = JSONObject.create().put("seriesName", seriesName);
        addXYJSON(json);
        return json;
    }

    protected void addXYJSON(JSONObject json) throws JSONException {
        json.put("x", categoryName).put("y", getOriginStringValue4JSON());
    }

    /** The value as sent to the page: "-" for a null value. */
    public Object getOriginStringValue4JSON() {
        return valueIsNull ? "-" : (Object) Double.valueOf(value);
    }

    protected Object toResult(ConditionKeyType type) {
        return type == ConditionKeyType.VALUE ? (Object) Double.valueOf(value) : this;
    }

    public Object toOldResult(CommonCondition condition) {
        return this;
    }

    public NameSpace getParas4Hyperlink() {
        return ParameterMapNameSpace.create(new Parameter[]{new Parameter("VALUE", Double.valueOf(value))});
    }
}
