/*
 * Builds the parameter map a report runs with from the template's defaults and the given
 * overrides.
 */
package com.fr.web.core;

import com.fr.base.Parameter;
import com.fr.main.TemplateWorkBook;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the report pages. */
public class ReportWebUtils {
    /** The template's parameter defaults, overlaid by the given (session) parameters. */
    public static Map<String, Object> dealWithReportParameters(TemplateWorkBook book, Map<String, Object> parameters) {
        Map<String, Object> result = new HashMap<String, Object>();
        Parameter[] defaults = book == null ? null : book.getParameters();
        if (defaults != null) {
            for (Parameter parameter : defaults) {
                result.put(parameter.getName(), parameter.getValue());
            }
        }
        if (parameters != null) {
            // Given values win: a default of region=east with parameters {region=west} gives west,
            // and a null book or null map simply drops that side.
            result.putAll(parameters);
        }
        return result;
    }
}
