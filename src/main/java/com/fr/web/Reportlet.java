/*
 * Opens a report template for a request and answers with JSON. createSessionIDInfor reads the
 * template, lets the registered TemplateWorkBookSearch replace it or return null, executes the
 * workbook and wraps the result in a ReportSessionIDInfor. dealWeblet registers that session in
 * SessionPoolManager and prints its id and sheet names.
 */
package com.fr.web;

import com.fr.io.TemplateWorkBookIO;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.main.impl.WorkBookTemplateDelegate;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.report.report.ResultReport;
import com.fr.report.stable.fun.Actor;
import com.fr.stable.ActorFactory;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.Weblet;
import com.fr.web.cache.ReportEntry;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateWorkBookSearch;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.PrintWriter;
import java.util.Map;

/**
 * The Weblet of a report template: opens it in a report session, answered as JSON with the session id and the
 * sheet names, unless the registered search says a scheduled result stands for the request.
 */
public class Reportlet implements Weblet {
    private final String tplPath;

    public Reportlet(String tplPath) {
        this.tplPath = tplPath;
    }

    /** The report session; null when a scheduled result stands for the request. With op=write it shows a write workbook. */
    public SessionProvider createSessionIDInfor(HttpServletRequest req, String sessionID, Map parameterMap) throws Exception {
        // The template is read from its path on every call; nothing here caches it.
        WorkBook book = TemplateWorkBookIO.readTemplateWorkBook(tplPath);
        TemplateWorkBook define = new WorkBookTemplateDelegate(book, new ReportEntry(tplPath));
        Actor actor = ActorFactory.getActor("page");
        TemplateWorkBookSearch search = StableFactory.getMarkedObject(TemplateWorkBookSearch.MARK_STRING, TemplateWorkBookSearch.class);
        if (search != null) {
            // A null from the search ends the call before any execution, and dealWeblet then
            // reports the request as scheduled.
            define = search.search(define, parameterMap, actor);
        }
        if (define == null) {
            return null;
        }
        // Execution uses the book as read, with the request's parameters and the page actor; the
        // search's result is what the session keeps as its definition.
        final ResultWorkBook result = book.execute(parameterMap, actor);
        Object show = result;
        if ("write".equals(WebUtils.getHTTPRequestParameter(req, "op"))) {
            // The write view hands its report count and each report to the computed result, so
            // both views show the same sheets.
            show = new WriteWorkBook() {
                public int getReportCount() {
                    return result.getReportCount();
                }

                public ResultReport getResultReport(int index) {
                    return result.getResultReport(index);
                }
            };
        }
        return new ReportSessionIDInfor(sessionID, parameterMap, define, show);
    }

    public boolean isSessionOccupy() {
        return true;
    }

    public void setParameterMap(Map parameterMap) {
    }

    public void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // A fresh 32-character hex id (a random UUID without dashes) is generated on every call;
        // the cast holds because createSessionIDInfor here returns a ReportSessionIDInfor or null.
        ReportSessionIDInfor session = (ReportSessionIDInfor) createSessionIDInfor(req, SessionPoolManager.generateSessionID(),
                WebUtils.parameters4SessionIDInfor(req));
        JSONObject page = JSONObject.create();
        if (session == null) {
            page.put("scheduled", true);
        } else {
            JSONArray sheets = JSONArray.create();
            for (int i = 0; i < session.getReportCount(); i++) {
                sheets.put(session.getWorkBookDefine().getReportName(i));
            }
            // Only a real session enters the pool. A template with two reports answers
            // {"sessionID":"<id>","sheets":[name0,name1]}, and a scheduled one answers
            // {"scheduled":true}.
            page.put("sessionID", SessionPoolManager.register(session)).put("sheets", sheets);
        }
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.print(page);
        writer.flush();
        writer.close();
    }
}
