package com.fr.stable.web;

import java.util.Map;

/** What a page being built knows of its request: the session, the report parameters and the font scale. */
public interface Repository {
    String getSessionID();

    /** The report's parameters; callers add to the map. */
    Map getReportParameterMap();

    double getFontScale();
}
