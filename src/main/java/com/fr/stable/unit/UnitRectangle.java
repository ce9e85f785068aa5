/*
 * A mutable rectangle whose position and size are public UNIT fields. Equality compares the four
 * lengths through ComparatorUtils, and clone copies the field references.
 */
package com.fr.stable.unit;

import com.fr.general.ComparatorUtils;

import java.io.Serializable;

/** A rectangle measured in UNITs. */
public class UnitRectangle implements Serializable, Cloneable {
    public UNIT x;
    public UNIT y;
    public UNIT width;
    public UNIT height;

    public UnitRectangle(UNIT x, UNIT y, UNIT width, UNIT height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public UNIT getX() {
        return x;
    }

    public UNIT getY() {
        return y;
    }

    public UNIT getWidth() {
        return width;
    }

    public UNIT getHeight() {
        return height;
    }

    public boolean equals(Object obj) {
        return obj instanceof UnitRectangle && ComparatorUtils.equals(x, ((UnitRectangle) obj).x)
                && ComparatorUtils.equals(y, ((UnitRectangle) obj).y)
                && ComparatorUtils.equals(width, ((UnitRectangle) obj).width)
                && ComparatorUtils.equals(height, ((UnitRectangle) obj).height);
    }

    public int hashCode() {
        // An XOR of the four hashes, so swapping two equal-typed values, such as x and y, leaves
        // the hash unchanged.
        return x.hashCode() ^ y.hashCode() ^ width.hashCode() ^ height.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the copy shares the UNIT objects, which are immutable, and assigning a
        // field on the copy leaves the original untouched.
        return super.clone();
    }

    public String toString() {
        // Prints, for example, [0FU,0FU,1371600FU,361950FU] for a default-sized cell at the
        // origin.
        return "[" + x + "," + y + "," + width + "," + height + "]";
    }
}
