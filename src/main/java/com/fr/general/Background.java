package com.fr.general;

import java.io.Serializable;

/** The fill behind a report, a toolbar or a cell. */
public abstract class Background implements Cloneable, Serializable {
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
