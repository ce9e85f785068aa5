package com.fr.general.privilege;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Per session: the templates opened through a hyperlink of an allowed report, with the time each was opened. */
public class NoCheckHyperLinkSessionAttribute implements Serializable {
    /** The session attribute holding this record. */
    public static final String SESSION_KEY = "fr_no_check_hyperlink";
    private final Map<String, Long> opened = new ConcurrentHashMap<String, Long>();

    /** Records that the template was reached through a hyperlink now. */
    public void addHyperlink(String reportName) {
        opened.put(reportName, System.currentTimeMillis());
    }

    public boolean isOneOfTheHyperlinks(String reportName) {
        return reportName != null && opened.containsKey(reportName);
    }

    /** The time the template was reached through a hyperlink, 0 when it was not. */
    public long checkAlive(String sessionID, String op, String reportName) {
        Long time = reportName == null ? null : opened.get(reportName);
        return time == null ? 0L : time;
    }
}
