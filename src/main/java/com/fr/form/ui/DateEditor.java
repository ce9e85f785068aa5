package com.fr.form.ui;

/** A date box; its value is read and shown with its date pattern. */
public class DateEditor extends Widget implements DataControl {
    private String formatText = "yyyy-MM-dd";
    private WidgetValue widgetValue;

    public String getXType() {
        return "datetime";
    }

    public boolean isEditor() {
        return true;
    }

    public String getFormatText() {
        return formatText;
    }

    public int[] getValueType() {
        return new int[]{3, 4, 1};
    }

    public WidgetValue getWidgetValue() {
        return widgetValue;
    }

    public void setWidgetValue(WidgetValue widgetValue) {
        this.widgetValue = widgetValue;
    }
}
