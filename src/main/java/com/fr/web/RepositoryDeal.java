package com.fr.web;

import com.fr.stable.web.Repository;
import com.fr.web.core.TemplateSessionIDInfo;

import javax.servlet.http.HttpServletRequest;
import java.util.HashMap;
import java.util.Map;

/** The repository of a request on a template session (none when the request has no session). */
public class RepositoryDeal implements Repository {
    private final TemplateSessionIDInfo sessionIDInfo;
    private final int resolution;
    private final Map reportParameterMap = new HashMap();

    public RepositoryDeal(HttpServletRequest req, TemplateSessionIDInfo sessionIDInfo, int resolution) {
        this.sessionIDInfo = sessionIDInfo;
        this.resolution = resolution;
    }

    public String getSessionID() {
        return sessionIDInfo == null ? null : sessionIDInfo.getSessionID();
    }

    public Map getReportParameterMap() {
        return reportParameterMap;
    }

    /** Fonts are sized for 96 dpi; another resolution scales them. */
    public double getFontScale() {
        return resolution / 96.0;
    }
}
