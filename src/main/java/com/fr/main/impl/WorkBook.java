/*
 * Builds a workbook in code: sheets are added with their names, and data sets are stored by name.
 * execute runs each sheet with the same parameters and actor and returns the results by position.
 * The book has no web, fit or mobile attributes and no parameters of its own, and cloning copies
 * the collections but shares the sheets and data sets they hold.
 */
package com.fr.main.impl;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.data.TableDataSource;
import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.mobile.ElementCaseMobileAttr;
import com.fr.report.report.ECReport;
import com.fr.report.report.Report;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.report.stable.fun.Actor;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.attr.ReportWebAttr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A template workbook (.cpt): named sheets and data sets. Executing it executes each sheet in order. */
public class WorkBook implements TemplateWorkBook, TableDataSource {
    /**
     * Kept in step with reports: the name at an index belongs to the sheet at that index, and both
     * grow only through addReport.
     */
    private List<String> names = new ArrayList<String>();
    private List<TemplateReport> reports = new ArrayList<TemplateReport>();
    /**
     * Insertion-ordered; a repeated name replaces the earlier data set.
     */
    private Map<String, TableData> tableData = new LinkedHashMap<String, TableData>();

    public void putTableData(String name, TableData data) {
        tableData.put(name, data);
    }

    public TableData getTableData(String name) {
        return tableData.get(name);
    }

    public void addReport(String name, TemplateReport report) {
        names.add(name);
        reports.add(report);
    }

    /** The computed sheets, in order. */
    public ResultWorkBook execute(Map<String, Object> parameters, Actor actor) {
        final List<ResultReport> results = new ArrayList<ResultReport>();
        // Sheets run one after another before anything is returned; an exception from one sheet
        // ends the whole run.
        for (TemplateReport report : reports) {
            results.add(report.execute(parameters, actor));
        }
        // A read-only view of the results list, indexed like the template's sheets.
        return new ResultWorkBook() {
            public int getReportCount() {
                return results.size();
            }

            public ResultReport getResultReport(int index) {
                return results.get(index);
            }
        };
    }

    public Report getReport(int index) {
        return reports.get(index);
    }

    public int getReportCount() {
        return reports.size();
    }

    public ECReport getElementCaseReport(int index) {
        // Null for a sheet that is not a WorkSheet; an index out of range throws.
        return isElementCaseBook(index) ? (ECReport) reports.get(index) : null;
    }

    public WorkSheet getTemplateElementCaseReport(int index) {
        return isElementCaseBook(index) ? (WorkSheet) reports.get(index) : null;
    }

    public boolean isElementCaseBook() {
        // An empty book gives true, since no sheet fails the test.
        for (int i = 0; i < reports.size(); i++) {
            if (!isElementCaseBook(i)) {
                return false;
            }
        }
        return true;
    }

    public boolean isElementCaseBook(int index) {
        // A WorkSheet is what makes a sheet element-case, for both the check and the casts above.
        return reports.get(index) instanceof WorkSheet;
    }

    public String getReportName(int index) {
        return names.get(index);
    }

    /** A workbook built in code has no web, fit or mobile settings and no parameters of its own. */
    public ReportWebAttr getReportWebAttr() {
        return null;
    }

    public Parameter[] getParameters() {
        return new Parameter[0];
    }

    public ReportFitAttr getReportFitAttr() {
        return null;
    }

    /**
     * Does nothing, as the book has no parameters to apply values to.
     */
    public void apply4Parameters(Map map) {
    }

    public ElementCaseMobileAttr getReportMobileAttr() {
        return null;
    }

    public Object clone() throws CloneNotSupportedException {
        // New lists and map so adding to the clone leaves this book unchanged, though the sheets
        // and data sets inside are the same objects.
        WorkBook book = (WorkBook) super.clone();
        book.names = new ArrayList<String>(names);
        book.reports = new ArrayList<TemplateReport>(reports);
        book.tableData = new LinkedHashMap<String, TableData>(tableData);
        return book;
    }
}
