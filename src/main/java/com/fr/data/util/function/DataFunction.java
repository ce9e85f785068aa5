package com.fr.data.util.function;

import java.io.Serializable;

/** A grouping function (sum, count...): functions of one class are equal. */
public abstract class DataFunction implements Cloneable, Serializable {
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
