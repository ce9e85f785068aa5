/*
 * Wraps a template workbook together with the report entry it was loaded from. Every workbook call
 * is passed straight to the wrapped book, and data sets come from it only when it is also a
 * TableDataSource. Cloning clones the wrapped book and pairs it with the same entry.
 */
package com.fr.main.impl;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.data.TableDataSource;
import com.fr.main.TemplateWorkBook;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.mobile.ElementCaseMobileAttr;
import com.fr.report.report.ECReport;
import com.fr.report.report.Report;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.attr.ReportWebAttr;
import com.fr.web.cache.ReportEntry;

import java.util.Map;

/** A template workbook as loaded from the template store, with the entry it was loaded from; all else is the book's. */
public class WorkBookTemplateDelegate implements TemplateWorkBook, TableDataSource {
    private final TemplateWorkBook book;
    /**
     * Carried alongside the book and returned as is; no method here reads it.
     */
    private final ReportEntry reportEntry;

    public WorkBookTemplateDelegate(TemplateWorkBook book, ReportEntry reportEntry) {
        this.book = book;
        this.reportEntry = reportEntry;
    }

    public ReportEntry getReportEntry() {
        return reportEntry;
    }

    /** The book's data set of that name; none when the book keeps no data sets. */
    public TableData getTableData(String name) {
        // Null when the wrapped book keeps no data sets, and also when it has none of that name.
        return book instanceof TableDataSource ? ((TableDataSource) book).getTableData(name) : null;
    }

    public Report getReport(int index) {
        return book.getReport(index);
    }

    public int getReportCount() {
        return book.getReportCount();
    }

    public ECReport getElementCaseReport(int index) {
        return book.getElementCaseReport(index);
    }

    public WorkSheet getTemplateElementCaseReport(int index) {
        return book.getTemplateElementCaseReport(index);
    }

    public boolean isElementCaseBook() {
        return book.isElementCaseBook();
    }

    public boolean isElementCaseBook(int index) {
        return book.isElementCaseBook(index);
    }

    public String getReportName(int index) {
        return book.getReportName(index);
    }

    public ReportWebAttr getReportWebAttr() {
        return book.getReportWebAttr();
    }

    public Parameter[] getParameters() {
        return book.getParameters();
    }

    public ReportFitAttr getReportFitAttr() {
        return book.getReportFitAttr();
    }

    public void apply4Parameters(Map parameters) {
        book.apply4Parameters(parameters);
    }

    public ElementCaseMobileAttr getReportMobileAttr() {
        return book.getReportMobileAttr();
    }

    public Object clone() throws CloneNotSupportedException {
        // The book is cloned through its own clone, while the entry is shared between both
        // delegates.
        return new WorkBookTemplateDelegate((TemplateWorkBook) book.clone(), reportEntry);
    }
}
