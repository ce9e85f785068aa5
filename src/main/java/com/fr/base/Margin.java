/*
 * Four page margins as units, each zero until set; two margins are equal when all four sides are
 * equal.
 */
package com.fr.base;

import com.fr.general.ComparatorUtils;
import com.fr.stable.unit.UNIT;

import java.io.Serializable;

/** The four page margins; zero until set. */
public class Margin implements Serializable, Cloneable {
    private UNIT top = UNIT.ZERO;
    private UNIT left = UNIT.ZERO;
    private UNIT bottom = UNIT.ZERO;
    private UNIT right = UNIT.ZERO;

    public UNIT getTop() {
        return top;
    }

    public void setTop(UNIT top) {
        this.top = top;
    }

    public UNIT getLeft() {
        return left;
    }

    public void setLeft(UNIT left) {
        this.left = left;
    }

    public UNIT getBottom() {
        return bottom;
    }

    public void setBottom(UNIT bottom) {
        this.bottom = bottom;
    }

    public UNIT getRight() {
        return right;
    }

    public void setRight(UNIT right) {
        this.right = right;
    }

    public boolean equals(Object obj) {
        return obj instanceof Margin && ComparatorUtils.equals(top, ((Margin) obj).top)
                && ComparatorUtils.equals(left, ((Margin) obj).left)
                && ComparatorUtils.equals(bottom, ((Margin) obj).bottom)
                && ComparatorUtils.equals(right, ((Margin) obj).right);
    }

    public int hashCode() {
        // XOR of the four side hashes. Equal margins hash alike, and so do margins with the same
        // values on swapped sides; those land in one bucket and are told apart by equals.
        return top.hashCode() ^ left.hashCode() ^ bottom.hashCode() ^ right.hashCode();
    }
}
