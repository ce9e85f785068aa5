/*
 * Places a value over a sheet using a left and top distance, a width, a height and a style. The
 * value is fixed when the element is created. The position and size start as null and are each set
 * through their own setter.
 */
package com.fr.report.cell;

import com.fr.base.Style;
import com.fr.stable.unit.UNIT;

/** A value floating over a sheet at a position, with a size and a style. */
public class FloatElement {
    private Object value;
    /**
     * The left distance stays null until setLeftDistance is called, and the same holds for the top
     * distance, width and height.
     */
    private UNIT leftDistance;
    private UNIT topDistance;
    private UNIT width;
    private UNIT height;
    /**
     * Starts with the shared default style, so getStyle does not return null before a style is
     * set.
     */
    private Style style = Style.getInstance();

    public FloatElement(Object value) {
        // The value has no setter, so this is the only place it is assigned.
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public UNIT getLeftDistance() {
        return leftDistance;
    }

    public void setLeftDistance(UNIT leftDistance) {
        this.leftDistance = leftDistance;
    }

    public UNIT getTopDistance() {
        return topDistance;
    }

    public void setTopDistance(UNIT topDistance) {
        this.topDistance = topDistance;
    }

    public UNIT getWidth() {
        return width;
    }

    public void setWidth(UNIT width) {
        this.width = width;
    }

    public UNIT getHeight() {
        return height;
    }

    public void setHeight(UNIT height) {
        this.height = height;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
