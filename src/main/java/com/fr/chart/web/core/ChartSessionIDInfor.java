/*
 * Keeps an opened chart template with its path and authentication in a session, and hands out
 * copies whose declared parameters carry the values the session holds for execution.
 */
package com.fr.chart.web.core;

import com.fr.form.ui.ChartBook;
import com.fr.privilege.Authentication;
import com.fr.web.core.TemplateSessionIDInfo;

import java.util.Map;

/** The session of an opened chart template. */
public class ChartSessionIDInfor extends TemplateSessionIDInfo {
    private final ChartBook book;
    private final String tplPath;
    private final Authentication authentication;

    public ChartSessionIDInfor(String sessionID, ChartBook book, String tplPath, Map parameterMap, Authentication authentication) {
        super(sessionID, parameterMap);
        this.book = book;
        this.tplPath = tplPath;
        this.authentication = authentication;
    }

    /** The template with the session's values for its parameters. */
    public ChartBook getChartBook2Show() throws CloneNotSupportedException {
        // Each call starts from a fresh clone of the stored template.
        ChartBook show = (ChartBook) book.clone();
        Map<String, Object> values = getParameterMap4Execute();
        for (Map.Entry<String, Object> entry : show.getParameters().entrySet()) {
            // Only parameters the template declares are changed; session values under other names
            // are ignored, and parameters the session lacks keep the template's value.
            if (values.containsKey(entry.getKey())) {
                entry.setValue(values.get(entry.getKey()));
            }
        }
        return show;
    }
}
