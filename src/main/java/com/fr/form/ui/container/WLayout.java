/*
 * Base of container widgets. It keeps child widgets in insertion order and deep-copies them on
 * clone. Subclasses supply the web type.
 */
package com.fr.form.ui.container;

import com.fr.form.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/** A widget holding other widgets. */
public abstract class WLayout extends Widget {
    private List<Widget> widgets = new ArrayList<Widget>();

    public boolean isEditor() {
        return false;
    }

    public int getWidgetCount() {
        return widgets.size();
    }

    public Widget getWidget(int index) {
        // An index outside 0 to getWidgetCount()-1 throws IndexOutOfBoundsException from the list.
        return widgets.get(index);
    }

    public void addWidget(Widget widget) {
        // Appends without checks, so null or repeated widgets are kept as given.
        widgets.add(widget);
    }

    public Object clone() throws CloneNotSupportedException {
        WLayout layout = (WLayout) super.clone();
        // A fresh list of cloned children, so changes to the copy's tree leave this layout's tree
        // alone.
        layout.widgets = new ArrayList<Widget>();
        for (Widget widget : widgets) {
            layout.widgets.add((Widget) widget.clone());
        }
        return layout;
    }
}
