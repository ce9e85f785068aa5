/*
 * Defines a template cell with a fixed position, span and value, and a style that can be replaced.
 * The short constructor calls the full one with a span of one column and one row.
 */
package com.fr.report.cell;

import com.fr.base.Style;

public class DefaultTemplateCellElement implements TemplateCellElement {
    private final int column;
    private final int row;
    private final int columnSpan;
    private final int rowSpan;
    private final Object value;
    /**
     * Starts with the shared default style, so a new cell always has a style even before setStyle
     * is called.
     */
    private Style style = Style.getInstance();

    public DefaultTemplateCellElement(int column, int row, Object value) {
        // For example, (2, 5, v) creates the cell at column 2, row 5 with a span of 1 by 1.
        this(column, row, 1, 1, value);
    }

    public DefaultTemplateCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public Object getValue() {
        return value;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
