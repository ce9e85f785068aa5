/*
 * Holds one AbstractDataConfig and reads, writes, clones and compares the data set through it. The
 * config is written and read under the AbstractDataConfig.XML tag using GeneralXMLTools. clone
 * gives the copy its own clone of the config, so replacing or changing the copy's config goes
 * through that clone.
 */
package com.fr.extended.chart;

import com.fr.chart.chartdata.TopDefinition;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/** A plug-in chart's data definition: its data config, written under its class name. */
public class DataSet extends TopDefinition {
    private AbstractDataConfig dataConfig;

    public AbstractDataConfig getDataConfig() {
        return dataConfig;
    }

    public void setDataConfig(AbstractDataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }

    public void readXML(XMLableReader reader) {
        // Only a child node with that tag is read; any other node leaves the config as it is.
        if (reader.isChildNode() && ComparatorUtils.equals(reader.getTagName(), AbstractDataConfig.XML)) {
            dataConfig = (AbstractDataConfig) GeneralXMLTools.readXMLable(reader);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        GeneralXMLTools.writeXMLable(writer, dataConfig, AbstractDataConfig.XML);
    }

    public Object clone() throws CloneNotSupportedException {
        DataSet dataSet = (DataSet) super.clone();
        if (dataConfig != null) {
            dataSet.dataConfig = dataConfig.clone();
        }
        return dataSet;
    }

    public boolean equals(Object obj) {
        // Compares only the configs, through ComparatorUtils.equals.
        return obj instanceof DataSet && ComparatorUtils.equals(dataConfig, ((DataSet) obj).dataConfig);
    }

    public int hashCode() {
        // Hashes by the config's class, not its content, so equal data sets hash alike as long as
        // equal configs are of one class.
        return dataConfig == null ? 0 : dataConfig.getClass().hashCode();
    }
}
