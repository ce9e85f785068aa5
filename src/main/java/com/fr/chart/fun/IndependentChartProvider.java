package com.fr.chart.fun;

import com.fr.chart.chartattr.Chart;

/** A chart type brought by a plug-in: its name, scripts and the charts it offers. */
public interface IndependentChartProvider {
    void init();

    void destroy();

    String getChartName();

    String[] getRequiredJS();

    Chart[] getChartTypes();

    String getWrapperName();

    String getChartImagePath();

    int currentAPILevel();

    String mark4Provider();
}
