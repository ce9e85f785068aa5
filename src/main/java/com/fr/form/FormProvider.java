package com.fr.form;

import com.fr.form.ui.Widget;

/** A form template: its widgets by name. */
public interface FormProvider {
    Widget getWidgetByName(String name);
}
