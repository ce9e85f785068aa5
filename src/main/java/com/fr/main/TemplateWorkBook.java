/*
 * Describes a template workbook as an indexed list of sheets, each with a name, together with
 * book-wide parameters and web, fit and mobile attributes. The index-based methods take the same
 * sheet positions throughout.
 */
package com.fr.main;

import com.fr.base.Parameter;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.mobile.ElementCaseMobileAttr;
import com.fr.report.report.ECReport;
import com.fr.report.report.Report;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.attr.ReportWebAttr;

import java.util.Map;

/** A template workbook: its sheets, parameters and attributes. */
public interface TemplateWorkBook extends Cloneable {
    Report getReport(int index);

    int getReportCount();

    ECReport getElementCaseReport(int index);

    WorkSheet getTemplateElementCaseReport(int index);

    /**
     * True only when every sheet is an element-case sheet.
     */
    boolean isElementCaseBook();

    boolean isElementCaseBook(int index);

    String getReportName(int index);

    ReportWebAttr getReportWebAttr();

    Parameter[] getParameters();

    ReportFitAttr getReportFitAttr();

    /**
     * Applies parameter values to the book; what that changes is up to the implementation.
     */
    void apply4Parameters(Map parameters);

    ElementCaseMobileAttr getReportMobileAttr();

    Object clone() throws CloneNotSupportedException;
}
