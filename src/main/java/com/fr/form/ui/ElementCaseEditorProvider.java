package com.fr.form.ui;

import com.fr.form.FormElementCaseProvider;

/** A form widget showing cells. */
public interface ElementCaseEditorProvider {
    String getWidgetName();

    FormElementCaseProvider getElementCase();
}
