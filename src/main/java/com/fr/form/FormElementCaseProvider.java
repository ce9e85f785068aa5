package com.fr.form;

import com.fr.base.DynamicUnitList;

import java.util.Iterator;

/** The cells of a form's report widget, with its column widths and row heights. */
public interface FormElementCaseProvider {
    DynamicUnitList getRowHeightList_DEC();

    DynamicUnitList getColumnWidthList_DEC();

    Iterator cellIterator();
}
