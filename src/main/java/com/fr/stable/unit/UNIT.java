/*
 * An immutable length stored as a long count of FU. add and subtract always return a new FU.
 * Equality compares only FU counts, so different UNIT subclasses with the same length are equal.
 */
package com.fr.stable.unit;

import java.io.Serializable;

/** A length, held as a count of the finest unit (FU). */
public abstract class UNIT implements Serializable, Cloneable {
    public static final UNIT ZERO = FU.getInstance(0);
    protected final long fu;

    protected UNIT(long fu) {
        this.fu = fu;
    }

    public long toFU() {
        return fu;
    }

    public UNIT add(UNIT other) {
        return FU.getInstance(fu + other.toFU());
    }

    public UNIT subtract(UNIT other) {
        return FU.getInstance(fu - other.toFU());
    }

    public boolean equals(Object obj) {
        return obj instanceof UNIT && ((UNIT) obj).toFU() == fu;
    }

    public int hashCode() {
        // Folds the long's two 32-bit halves together, the same way Long.hashCode does.
        return (int) (fu ^ (fu >>> 32));
    }

    /**
     * A shallow copy is enough, because the only state is a final primitive.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return fu + "FU";
    }
}
