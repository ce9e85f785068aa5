/*
 * Models one node in the tree of a multi-level pie. Each node holds its parent, its ordered
 * children, a zero-based level index and a reference to the plot glyph. Children are either
 * appended or inserted in order of absolute value. Drawing, label drawing and JSON output recurse
 * through the tree depth-first, handling the node itself before its children in list order.
 * Condition evaluation, point JSON and hyperlink parameters all report the level as one-based.
 */
package com.fr.plugin.chart.multilayer;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.chart.base.ChartConstants;
import com.fr.data.condition.CommonCondition;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.pie.VanChartPieDataPoint;
import com.fr.plugin.chart.type.ConditionKeyType;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * 分层图的dataPoint
 */
public class VanChartMultiPieDataPoint extends VanChartPieDataPoint {
    /**
     * These localized texts are the column names that toOldResult matches against the condition's
     * column.
     */
    public static final String LEVEL_NAME = Inter.getLocText("Fine-Engine_Chart_Level_Name");
    public static final String LEVEL_ORDER = Inter.getLocText("Fine-Engine_Chart_Level_Order");
    /**
     * Zero-based, but every value exposed outside this class adds 1, so the innermost ring is
     * level 1.
     */
    private int levelIndex;
    private List<VanChartMultiPieDataPoint> childDataPointList = new ArrayList<VanChartMultiPieDataPoint>();
    private VanChartMultiPiePlotGlyph root = null;
    private VanChartMultiPieDataPoint parent = null;

    public VanChartMultiPieDataPoint getParent() {
        return parent;
    }

    public void setParent(VanChartMultiPieDataPoint parent) {
        this.parent = parent;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public List<VanChartMultiPieDataPoint> getChildDataPointList() {
        return childDataPointList;
    }

    public void setChildDataPointList(List<VanChartMultiPieDataPoint> childDataPointList) {
        this.childDataPointList = childDataPointList;
    }

    /**
     * Only the parent link is set here; the level index and root have to be set separately.
     */
    public void addDataPoint(VanChartMultiPieDataPoint dataPoint) {
        this.childDataPointList.add(dataPoint);
        dataPoint.setParent(this);
    }


    /**
     * The parent is set first. With larger=true the point goes in before the first child whose
     * absolute value is strictly smaller, which gives descending order. For example, with children
     * 5, 3, 3, a new 4 lands at index 1 and a new 3 goes after both 3s, at the end. With
     * larger=false the order is ascending. The list stays sorted only if every child was inserted
     * this way with the same flag.
     */
    public void addDataPointInOder(VanChartMultiPieDataPoint dataPoint, boolean larger) {
        dataPoint.setParent(this);
        for (int i = 0; i < this.childDataPointList.size(); i++) {
            if (larger) {
                if (Math.abs(dataPoint.getValue()) > Math.abs(this.childDataPointList.get(i).getValue())) {
                    this.childDataPointList.add(i, dataPoint);
                    return;
                }
            } else {
                if (Math.abs(dataPoint.getValue()) < Math.abs(this.childDataPointList.get(i).getValue())) {
                    this.childDataPointList.add(i, dataPoint);
                    return;
                }
            }
        }
        this.childDataPointList.add(dataPoint);

    }

    public boolean isLeafPoint() {
        // A null list also counts as a leaf, so setChildDataPointList(null) makes the node a leaf.
        return childDataPointList == null || childDataPointList.size() <= 0;
    }

    public VanChartMultiPiePlotGlyph getRoot() {
        return root;
    }

    public void setRoot(VanChartMultiPiePlotGlyph root) {
        this.root = root;
    }

    /**
     * 被每个的 Condition 调用.
     */
    @Override
    protected Object toResult(ConditionKeyType type) {
        switch (type) {
            case LEVEL_ORDER:
                // Same one-based level as toOldResult, picked by enum key instead of by column
                // name.
                return getLevelIndex() + 1;
            case LEVEL_NAME:
                return getCategoryName();
            case VALUE:
                return getValue();
            default:
                return this;
        }
    }

    @Override
    public Object toOldResult(CommonCondition condition) {
        // 即使是空值, 也要过条件
        String key = condition.getColumnName();
        // The value key is compared with ChartConstants.VALUE, while the level keys use the
        // localized constants. Any other column gets the point itself.
        if (ComparatorUtils.equals(key, LEVEL_ORDER)) {
            return this.getLevelIndex() + 1;
        } else if (ComparatorUtils.equals(key, LEVEL_NAME)) {
            return this.getCategoryName();
        } else if (ComparatorUtils.equals(key, ChartConstants.VALUE)) {
            return this.getValue();
        } else {
            return this;
        }
    }

    public boolean isRootPoint() {
        // Means the node has no parent node; this is separate from the root glyph field.
        return parent == null;
    }

    @Override
    public void draw(Graphics g, int circleRadius) {
        // 不为空才绘制(内部环形图可能是空的)
        if (!isValueIsNull()) {
            super.draw(g, circleRadius);
        }
        // Children are drawn even when this node's value is null, so the outer rings still render
        // around an empty inner ring. They are drawn after the parent, so they paint over it.
        drawAllChildPoint(g, circleRadius);
    }

    private void drawAllChildPoint(Graphics g, int circleRadius) {
        if (!isLeafPoint()) {
            for (int i = 0; i < getChildDataPointList().size(); i++) {
                getChildDataPointList().get(i).draw(g, circleRadius);
            }
        }
    }

    @Override
    public void drawLabel(Graphics g, int circleRadius) {
        // 不为空才绘制(内部环形图可能是空的)
        if (!isValueIsNull()) {
            super.drawLabel(g, circleRadius);
        }
        drawAllChildPointLabel(g, circleRadius);
    }

    private void drawAllChildPointLabel(Graphics g, int circleRadius) {
        if (!isLeafPoint()) {
            for (int i = 0; i < getChildDataPointList().size(); i++) {
                getChildDataPointList().get(i).drawLabel(g, circleRadius);
            }
        }
    }

    @Override
    public boolean isOutside() {
        // Only leaves can report an outside label, so inner rings always return false even when
        // the base class would say outside.
        return super.isOutside() && isLeafPoint();
    }

    @Override
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONObject jo = super.toJSONObject(repo);
        JSONArray dpArray = JSONArray.create();
        if (!isLeafPoint()) {
            for (int i = 0; i < childDataPointList.size(); i++) {
                JSONObject child = childDataPointList.get(i).toJSONObject(repo);
                dpArray.put(child);
            }
            // The "children" key is added only for non-leaf nodes, so leaves serialize without it.
            // The nesting is as deep as the tree.
            jo.put("children", dpArray);

        }
        return jo;
    }

    @Override
    protected void addXYJSON(JSONObject json) throws JSONException {
        json.put("name", getCategoryName());
        json.put("value", getOriginStringValue4JSON());
        // The one-based level is sent to the client alongside the name and the original string
        // value.
        json.put("level", getLevelIndex() + 1);
    }

    @Override
    public NameSpace getParas4Hyperlink() {
        List<Parameter> parameterList = new ArrayList<Parameter>();
        parameterList.add(new Parameter("NAME", getCategoryName()));
        parameterList.add(new Parameter("SERIES", getSeriesName()));
        // The value is boxed as a Double and the level as a one-based Integer for hyperlink
        // parameter substitution.
        parameterList.add(new Parameter("VALUE", new Double(getValue())));
        parameterList.add(new Parameter("LEVEL", Integer.valueOf(getLevelIndex() + 1)));
        return ParameterMapNameSpace.create(parameterList.toArray(new Parameter[parameterList.size()]));
    }

}
