/*
 * Handles the submit command for a write-mode report session. It finds the session from the
 * request, submits the shown WriteWorkBook through SubmitHelper with the processed parameters, and
 * writes a localized success or failure text to the response. actionCMD delegates to doAction and
 * ignores its session id argument.
 */
package com.fr.report.write.web.action;

import com.fr.general.Inter;
import com.fr.log.FineLoggerFactory;
import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.report.fun.impl.AbstractFormatActionProvider;
import com.fr.report.write.SubmitHelper;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.ReportWebUtils;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WriteAutoSubmitAction extends AbstractFormatActionProvider {

    public String getCMD() {
        return "submit";
    }

    public void actionCMD(HttpServletRequest req,
                          HttpServletResponse res,
                          String sessionIDParameter) throws Exception {
        this.doAction(req, res);
    }

    public void doAction(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionIDString = SessionPoolManager.getOrGenerateSessionIDWithCheckRegister(req, res);
        ReportSessionIDInfor si = (ReportSessionIDInfor) SessionPoolManager.getSessionIDInfor(sessionIDString, ReportSessionIDInfor.class);
        // The result starts as the success text and is replaced only if the submit step throws.
        String result = Inter.getLocText("Fine-Engine_FS_System_Event_Submitsuccess");

        // An unknown or expired session goes to the error handler and returns before the writer is
        // opened, so no result text is printed.
        if (si == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" +
                    sessionIDString + "\" time out.");
            return;
        }

        PrintWriter out = WebUtils.createPrintWriter(res);
        String reportIndexStr = WebUtils.getHTTPRequestParameter(req, "reportIndex");

        TemplateWorkBook tb = si.getWorkBookDefine();

        try {
            // When reportIndex is given, its parsed value and false are passed on as extra
            // arguments; otherwise the two-argument form of submit is used. A non-numeric index
            // makes parseInt throw inside the try, which yields the failure text.
            if (reportIndexStr != null) {
                SubmitHelper.submit((WriteWorkBook) si.getWorkBook2Show(), tb, ReportWebUtils.dealWithReportParameters(si.getWorkBookDefine(), si.getParameterMap4Execute()), Integer.parseInt(reportIndexStr), false);
            } else {
                SubmitHelper.submit((WriteWorkBook) si.getWorkBook2Show(), tb, ReportWebUtils.dealWithReportParameters(si.getWorkBookDefine(), si.getParameterMap4Execute()));
            }
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
            result = Inter.getLocText("Fine-Engine_FS_System_Event_Submitfailure");
        }

        // The writer is flushed and closed here, so nothing more can be written to this response.
        out.print(result);
        out.flush();
        out.close();
    }

}
