// Stand-in for the chart engine's built-in chart type provider: the default settings only set named values.
package com.fr.plugin.chart.vanchart;

import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.fun.IndependentChartProvider;
import com.fr.stable.fun.impl.AbstractProvider;

public abstract class AbstractIndependentVanChartProvider extends AbstractProvider implements IndependentChartProvider {
    public static final String DEFAULT_PLOT_STYLE = "default";

    public void init() {
    }

    public void destroy() {
    }

    public String[] getRequiredJS() {
        return new String[0];
    }

    public String getWrapperName() {
        return "VanCharts";
    }

    public String getChartImagePath() {
        return null;
    }

    public int currentAPILevel() {
        return 3;
    }

    protected static void createDefaultPlotStyleAttr(Plot plot) {
        plot.setPlotStyle(DEFAULT_PLOT_STYLE);
    }

    protected static void createDefaultTooltipCondition(ConditionAttr attr, Plot plot) {
        attr.put("tooltip", plot.getPlotStyle());
    }

    protected static void createDefaultSeriesBorderCondition(ConditionAttr attr) {
        attr.put("seriesBorder", Boolean.TRUE);
    }

    protected static void setToolsAllFalse(VanChart chart) {
        chart.setToolsVisible(false);
    }
}
