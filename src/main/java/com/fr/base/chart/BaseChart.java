package com.fr.base.chart;

import com.fr.base.chart.chartdata.TopDefinitionProvider;

/** A chart of a collection. */
public interface BaseChart {
    TopDefinitionProvider getFilterDefinition();
}
