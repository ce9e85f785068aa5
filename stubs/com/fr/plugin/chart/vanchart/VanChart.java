// Stand-in for the chart engine's VanChart model: a chart on a plot, with its toolbar switch.
package com.fr.plugin.chart.vanchart;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.Plot;

public class VanChart extends Chart {
    private boolean toolsVisible = true;

    public VanChart(Plot plot) {
        setPlot(plot);
    }

    public boolean isToolsVisible() {
        return toolsVisible;
    }

    public void setToolsVisible(boolean toolsVisible) {
        this.toolsVisible = toolsVisible;
    }
}
