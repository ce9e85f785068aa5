// Stand-in for the chart engine's multi-level pie plot: a plot that may be rotated.
package com.fr.plugin.chart.multilayer;

import com.fr.chart.chartattr.Plot;

public class VanChartMultiPiePlot extends Plot {
    private boolean supportRotation;

    public boolean isSupportRotation() {
        return supportRotation;
    }

    public void setSupportRotation(boolean supportRotation) {
        this.supportRotation = supportRotation;
    }
}
