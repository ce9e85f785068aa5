// Stand-in for the chart engine's plot: its id, style and default condition attributes.
package com.fr.chart.chartattr;

import com.fr.base.chart.BasePlot;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.general.ComparatorUtils;

/**
 * In this stub a plot holds only an id, a style and conditions, while the engine's plot also keeps
 * its legend and other display settings.
 */
public class Plot implements BasePlot, Cloneable {
    private String plotID;
    private String plotStyle;
    private ConditionCollection conditionCollection = new ConditionCollection();

    public void setPlotID(String plotID) {
        this.plotID = plotID;
    }

    public String getPlotStyle() {
        return plotStyle;
    }

    public void setPlotStyle(String plotStyle) {
        this.plotStyle = plotStyle;
    }

    public ConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    public Object clone() throws CloneNotSupportedException {
        Plot plot = (Plot) super.clone();
        plot.conditionCollection = (ConditionCollection) conditionCollection.clone();
        return plot;
    }

    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ComparatorUtils.equals(plotID, ((Plot) obj).plotID)
                && ComparatorUtils.equals(plotStyle, ((Plot) obj).plotStyle);
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
