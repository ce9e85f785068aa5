/*
 * Read-only workbook that loads an AnalyRWorkBook from the resource at the given path as soon as
 * it is built, then answers report, name and web-attribute lookups by delegating to it. The path
 * is also handed to the superclass through getPath, whose execute reads the same resource again
 * into a cached PageRWorkBook. Element-case checks always answer false, and the parameter list is
 * always empty.
 */
package com.fr.main.workbook;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.report.report.ECReport;
import com.fr.report.report.Report;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.attr.ReportWebAttr;

import java.util.HashMap;

/**
 * 不可变AnalyWorkBook
 *
 */
public class ImmutableAnalyWorkBook extends ImmutableWorkBook {

    private String path;

    private AnalyRWorkBook analyRWorkBook;

    public ImmutableAnalyWorkBook(String normalizePath) {
        this.path = normalizePath;
        initAnalyRworkBook();
    }

    @Override
    public Report getReport(int i) {
        return analyRWorkBook.getAnalyReport(i);

    }

    @Override
    public int getReportCount() {
        if (analyRWorkBook != null) {
            return analyRWorkBook.getReportCount();
        }
        return 0;
    }

    @Override
    public ECReport getElementCaseReport(int idx) {
         return analyRWorkBook.getElementCaseReport(idx);
    }

    @Override
    public WorkSheet getTemplateElementCaseReport(int idx) {
        return (WorkSheet) analyRWorkBook.getReport(idx);
    }

    @Override
    public boolean isElementCaseBook() {
        return false;
    }

    @Override
    public boolean isElementCaseBook(int idx) {
        return false;
    }

    @Override
    public String getReportName(int idx) {
        return analyRWorkBook.getReportName(idx);
    }

    @Override
    public ReportWebAttr getReportWebAttr() {

        return analyRWorkBook.getReportWebAttr();
    }

    /**
     * A failed read is only logged. The workbook is still assigned, so later calls delegate to
     * whatever the stream left in it rather than meeting a null field.
     */
    private void initAnalyRworkBook() {
        AnalyRWorkBook workBook =  new AnalyRWorkBook(new HashMap<>());
        try {
            workBook.readStream(ResourceIOUtils.read(path));
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
        analyRWorkBook = workBook;
    }

    @Override
    protected String getPath() {
        return this.path;
    }

    @Override
    public Parameter[] getParameters() {
        return new Parameter[0];
    }
}
