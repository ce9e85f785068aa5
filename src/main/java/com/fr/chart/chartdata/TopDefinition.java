package com.fr.chart.chartdata;

import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.stable.xml.XMLable;

/** Base of a chart's data definition: written as XML and copied with the chart. */
public abstract class TopDefinition implements TopDefinitionProvider, XMLable {
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
