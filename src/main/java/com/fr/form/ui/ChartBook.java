/*
 * Keeps a chart template's named parameters and one chart collection, and moves them to and from
 * ChartBook XML. readXML runs once per node the reader meets and fills the two fields, and
 * writeXML writes the parameters first, then the collection. clone copies both, so a copy can be
 * edited on its own.
 */
package com.fr.form.ui;

import com.fr.base.chart.BaseChartCollection;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A chart template: its parameters with their default values and its chart collection.
 * XML: {@code <ChartBook><Parameter name=".." value=".."/><ChartCollection>..</ChartCollection></ChartBook>}.
 */
public class ChartBook implements XMLable {
    /**
     * A LinkedHashMap keeps parameters in read order, so writeXML emits them in the order they
     * were read or put.
     */
    private Map<String, Object> parameters = new LinkedHashMap<String, Object>();
    /**
     * Starts as an empty collection rather than null, so writeXML works on a book that never read
     * a ChartCollection node.
     */
    private BaseChartCollection chartCollection = new ChartCollection();

    public BaseChartCollection getChartCollection() {
        return chartCollection;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void readXML(XMLableReader reader) {
        // Only child nodes carry data; the call for the ChartBook element itself does nothing.
        if (!reader.isChildNode()) {
            return;
        }
        if ("Parameter".equals(reader.getTagName())) {
            // A missing name or value becomes "". A repeated name overwrites the earlier value but
            // keeps its first position in the map.
            parameters.put(reader.getAttrAsString("name", ""), reader.getAttrAsString("value", ""));
        } else if ("ChartCollection".equals(reader.getTagName())) {
            // Replaces the default collection with the one parsed from this node.
            chartCollection = (BaseChartCollection) reader.readXMLObject(new ChartCollection());
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ChartBook");
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            // Values go through String.valueOf, so a null value is written as "null", and any
            // value comes back from readXML as a String.
            writer.startTAG("Parameter").attr("name", entry.getKey()).attr("value", String.valueOf(entry.getValue())).end();
        }
        writer.startTAG("ChartCollection");
        chartCollection.writeXML(writer);
        // The first end closes ChartCollection and the second closes ChartBook.
        writer.end().end();
    }

    public Object clone() throws CloneNotSupportedException {
        ChartBook book = (ChartBook) super.clone();
        // A new map keeps the copy's parameter changes out of this book, but the value objects
        // themselves are shared.
        book.parameters = new LinkedHashMap<String, Object>(parameters);
        // The collection is cloned as well, so chart edits on the copy do not reach this book.
        book.chartCollection = (BaseChartCollection) chartCollection.clone();
        return book;
    }
}
