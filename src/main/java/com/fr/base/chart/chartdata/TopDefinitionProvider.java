package com.fr.base.chart.chartdata;

import com.fr.stable.xml.XMLable;

/** A chart's data definition: written as XML and copied with the chart. */
public interface TopDefinitionProvider extends XMLable {
}
