package com.fr.form.ui;

/** A widget holding a value; the value types it accepts are codes 0 number, 1 string, 3 formula, 4 date, 5 boolean. */
public interface DataControl {
    int[] getValueType();

    WidgetValue getWidgetValue();

    void setWidgetValue(WidgetValue widgetValue);
}
