package com.fr.form.ui;

import com.fr.base.chart.BaseChartCollection;

/** A form widget showing a chart collection. */
public class BaseChartEditor extends Widget {
    private BaseChartCollection chartCollection;

    public String getXType() {
        return "chart";
    }

    public boolean isEditor() {
        return false;
    }

    public BaseChartCollection getChartCollection() {
        return chartCollection;
    }

    public void setChartCollection(BaseChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }
}
