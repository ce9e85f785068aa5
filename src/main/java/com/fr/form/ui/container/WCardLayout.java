package com.fr.form.ui.container;

/** Widgets shown one at a time, as tabs. */
public class WCardLayout extends WLayout {
    private int showIndex;

    public String getXType() {
        return "card";
    }

    public int getShowIndex() {
        return showIndex;
    }
}
