/*
 * Session record for an opened form: the base class keeps the session ID and parameter map, and
 * this class adds the form that the session serves.
 */
package com.fr.web.core;

import com.fr.form.FormProvider;

import java.util.Map;

/** The session of an opened form. */
public class WidgetSessionIDInfor extends TemplateSessionIDInfo {
    private final FormProvider form;

    public WidgetSessionIDInfor(String sessionID, Map<?, ?> parameterMap, FormProvider form) {
        super(sessionID, parameterMap);
        this.form = form;
    }

    public FormProvider getForm() {
        return form;
    }
}
