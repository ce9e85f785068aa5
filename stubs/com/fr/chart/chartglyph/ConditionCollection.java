// Stand-in for the chart engine's condition collection: only the default attributes.
package com.fr.chart.chartglyph;

public class ConditionCollection implements Cloneable {
    private ConditionAttr defaultAttr = new ConditionAttr();

    public ConditionAttr getDefaultAttr() {
        return defaultAttr;
    }

    public Object clone() throws CloneNotSupportedException {
        ConditionCollection collection = (ConditionCollection) super.clone();
        collection.defaultAttr = (ConditionAttr) defaultAttr.clone();
        return collection;
    }
}
