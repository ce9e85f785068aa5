package com.fr.plugin.chart;

import com.fr.web.core.TemplateSessionIDInfo;

import javax.servlet.http.HttpServletRequest;
import java.util.Locale;

/** Helpers of the charts' JSON. */
public class ToJSONHelper {
    /** The locale of the request the session is shown for. */
    public static Locale getLocale(TemplateSessionIDInfo sessionIDInfo, HttpServletRequest req) {
        return req.getLocale();
    }
}
