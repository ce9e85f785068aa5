package com.fr.form.ui;

import java.io.Serializable;

/** The title of a widget: its text (a formula when it starts with "=") and its alignment. */
public class WidgetTitle implements Serializable {
    private final Object textObject;
    private final int position;

    public WidgetTitle(Object textObject, int position) {
        this.textObject = textObject;
        this.position = position;
    }

    public Object getTextObject() {
        return textObject;
    }

    public int getPosition() {
        return position;
    }
}
