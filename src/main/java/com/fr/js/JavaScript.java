package com.fr.js;

import java.io.Serializable;

/** A script a widget or link runs in the page; it may ask for the template to be recalculated first. */
public abstract class JavaScript implements Cloneable, Serializable {
    private boolean shouldRecalculate;

    public boolean isShouldRecalculate() {
        return shouldRecalculate;
    }

    public void setShouldRecalculate(boolean shouldRecalculate) {
        this.shouldRecalculate = shouldRecalculate;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
