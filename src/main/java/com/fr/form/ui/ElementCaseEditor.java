/*
 * Holds the cell content and the frame style of a cell-showing widget on a form. It reports the
 * web type "report", is not an editor, and serves the provider interface through getWidgetName and
 * getElementCase.
 */
package com.fr.form.ui;

import com.fr.form.FormElementCaseProvider;

/** A form widget showing cells, in a frame that may carry a title. */
public class ElementCaseEditor extends Widget implements ElementCaseEditorProvider {
    private FormElementCaseProvider elementCase;
    /**
     * A default frame from the start, so getBorderStyle is non-null unless set to null.
     */
    private LayoutBorderStyle borderStyle = new LayoutBorderStyle();

    public String getXType() {
        return "report";
    }

    public boolean isEditor() {
        return false;
    }

    public FormElementCaseProvider getElementCase() {
        return elementCase;
    }

    public void setElementCase(FormElementCaseProvider elementCase) {
        this.elementCase = elementCase;
    }

    public LayoutBorderStyle getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(LayoutBorderStyle borderStyle) {
        this.borderStyle = borderStyle;
    }
}
