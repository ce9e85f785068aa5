package com.fr.form.main;

import com.fr.form.ui.Widget;

/** Told of each widget of the kind a traversal gathers. */
public abstract class WidgetGatherAdapter {
    public abstract void dealWith(Widget widget);
}
