package com.fr.form.ui;

import java.io.Serializable;

/** The frame of a widget; type TITLE draws its title above it. */
public class LayoutBorderStyle implements Serializable {
    public static final int TITLE = 1;
    private int type;
    private WidgetTitle title;

    public LayoutBorderStyle() {
    }

    public LayoutBorderStyle(int type, WidgetTitle title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public WidgetTitle getTitle() {
        return title;
    }
}
