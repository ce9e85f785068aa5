package com.fr.report.cell;

import com.fr.base.Style;

/** A cell of a template: position, span, value and style. */
public interface TemplateCellElement {
    int getColumn();

    int getRow();

    Object getValue();

    Style getStyle();

    void setStyle(Style style);
}
