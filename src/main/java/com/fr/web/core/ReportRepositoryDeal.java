package com.fr.web.core;

import com.fr.web.RepositoryDeal;

import javax.servlet.http.HttpServletRequest;

/** The repository of a request on a report session. */
public class ReportRepositoryDeal extends RepositoryDeal {
    public ReportRepositoryDeal(HttpServletRequest req, TemplateSessionIDInfo sessionIDInfo, int resolution) {
        super(req, sessionIDInfo, resolution);
    }
}
