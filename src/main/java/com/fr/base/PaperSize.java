/*
 * The width and height of a sheet as units, compared and hashed by both values.
 */
package com.fr.base;

import com.fr.general.ComparatorUtils;
import com.fr.stable.unit.UNIT;

import java.io.Serializable;

/** The width and height of a sheet of paper. */
public class PaperSize implements Serializable, Cloneable {
    private UNIT width = UNIT.ZERO;
    private UNIT height = UNIT.ZERO;

    /**
     * Both sides stay zero with this constructor.
     */
    public PaperSize() {
    }

    public PaperSize(UNIT width, UNIT height) {
        this.width = width;
        this.height = height;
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

    public boolean equals(Object obj) {
        return obj instanceof PaperSize && ComparatorUtils.equals(width, ((PaperSize) obj).width)
                && ComparatorUtils.equals(height, ((PaperSize) obj).height);
    }

    public int hashCode() {
        // Order matters here: 31 times the width hash plus the height hash, so a sheet and its
        // rotated form usually hash differently.
        return width.hashCode() * 31 + height.hashCode();
    }

    public String toString() {
        // Joins the two units' own text with an x between them, width first.
        return width + "x" + height;
    }
}
