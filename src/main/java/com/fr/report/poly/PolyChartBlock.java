/*
 * Holds one chart block of a poly sheet: its name, its place on the sheet and the chart collection
 * it draws. The XML methods handle only the name, as the name attribute of a ChartBlock tag, so
 * bounds and charts do not appear in that output. Cloning gives a copy with its own chart
 * collection.
 */
package com.fr.report.poly;

import com.fr.base.chart.BaseChartCollection;
import com.fr.report.block.Block;
import com.fr.stable.unit.UnitRectangle;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/** A chart block of a poly template: a named chart collection at a place on the sheet. */
public class PolyChartBlock implements Block {
    private String blockName;
    private UnitRectangle bounds;
    private BaseChartCollection chartCollection;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public UnitRectangle getBounds() {
        return bounds;
    }

    public void setBounds(UnitRectangle bounds) {
        this.bounds = bounds;
    }

    /**
     * Always false, which marks this block as a chart block rather than a cell block.
     */
    public boolean isCells() {
        return false;
    }

    public BaseChartCollection getChartCollection() {
        return chartCollection;
    }

    public void setChartCollection(BaseChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            blockName = reader.getAttrAsString("name", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ChartBlock").attr("name", blockName).end();
    }

    public Object clone() throws CloneNotSupportedException {
        PolyChartBlock block = (PolyChartBlock) super.clone();
        // A null collection stays null in the copy; otherwise the copy gets a clone, so a change
        // to one block's charts does not reach the other.
        if (chartCollection != null) {
            block.chartCollection = (BaseChartCollection) chartCollection.clone();
        }
        return block;
    }
}
