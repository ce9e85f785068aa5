package com.fr.base.chart.chartdata;

/** Marker of chart data. */
public interface ChartDataParam {
}
