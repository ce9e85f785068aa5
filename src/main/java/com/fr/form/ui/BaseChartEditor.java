/*
 * Holds the chart collection and frame style of a chart widget on a form. It reports the web type
 * "chart" and is not an editor.
 */
package com.fr.form.ui;

import com.fr.base.chart.BaseChartCollection;

/** A form widget showing a chart collection. */
public class BaseChartEditor extends Widget {
    private BaseChartCollection chartCollection;
    /**
     * Starts as a default frame, so getBorderStyle returns a frame until a caller sets null, while
     * chartCollection starts null.
     */
    private LayoutBorderStyle borderStyle = new LayoutBorderStyle();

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

    public LayoutBorderStyle getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(LayoutBorderStyle borderStyle) {
        this.borderStyle = borderStyle;
    }
}
