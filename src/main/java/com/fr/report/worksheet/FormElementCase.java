/*
 * Collects the cells of a form's report widget in the order added, with row-height and
 * column-width lists built from the default height and width units.
 */
package com.fr.report.worksheet;

import com.fr.base.DynamicUnitList;
import com.fr.form.FormElementCaseProvider;
import com.fr.report.cell.TemplateCellElement;
import com.fr.stable.unit.FU;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The cells of a form's report widget. */
public class FormElementCase implements FormElementCaseProvider {
    private final List<TemplateCellElement> cells = new ArrayList<TemplateCellElement>();
    private final DynamicUnitList rowHeights = new DynamicUnitList(FU.DEFAULT_HEIGHT_FU, 0);
    private final DynamicUnitList columnWidths = new DynamicUnitList(FU.DEFAULT_WIDTH_FU, 0);

    public void addCellElement(TemplateCellElement cell) {
        cells.add(cell);
    }

    public Iterator cellIterator() {
        return cells.iterator();
    }

    /**
     * Returns the field itself, so a caller that changes a height changes this case; the same
     * holds for the width list below.
     */
    public DynamicUnitList getRowHeightList_DEC() {
        return rowHeights;
    }

    public DynamicUnitList getColumnWidthList_DEC() {
        return columnWidths;
    }
}
