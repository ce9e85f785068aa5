/*
 * Holds one cell block of a poly sheet: its name, its place on the sheet, its cells, and the
 * column widths and row heights those cells are laid out with. Cells are added one at a time and
 * kept in the order added. The XML methods handle only the name, as the name attribute of an
 * ECBlock tag.
 */
package com.fr.report.poly;

import com.fr.base.DynamicUnitList;
import com.fr.report.block.Block;
import com.fr.report.cell.TemplateCellElement;
import com.fr.stable.unit.UnitRectangle;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/** A cell block of a poly template: cells with their column widths and row heights. */
public class PolyECBlock implements Block {
    private String blockName;
    private UnitRectangle bounds;
    private List<TemplateCellElement> cells = new ArrayList<TemplateCellElement>();
    private DynamicUnitList columnWidthList;
    private DynamicUnitList rowHeightList;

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
     * Always true, which marks this block as a cell block, the opposite of PolyChartBlock.
     */
    public boolean isCells() {
        return true;
    }

    public void addCellElement(TemplateCellElement cell) {
        cells.add(cell);
    }

    public void setColumnWidthList_DEC(DynamicUnitList columnWidthList) {
        this.columnWidthList = columnWidthList;
    }

    public void setRowHeightList_DEC(DynamicUnitList rowHeightList) {
        this.rowHeightList = rowHeightList;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            blockName = reader.getAttrAsString("name", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ECBlock").attr("name", blockName).end();
    }

    public Object clone() throws CloneNotSupportedException {
        PolyECBlock block = (PolyECBlock) super.clone();
        // The copy gets its own list, so adding a cell to one block leaves the other unchanged,
        // but both lists hold the same cell objects, and the width and height lists are shared.
        block.cells = new ArrayList<TemplateCellElement>(cells);
        return block;
    }
}
