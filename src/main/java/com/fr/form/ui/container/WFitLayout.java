package com.fr.form.ui.container;

/** The body of a form: it fits its widgets to the page; its content size is the form's size. */
public class WFitLayout extends WLayout {
    public String getXType() {
        return "fit";
    }
}
