package com.fr.main.impl;

import com.fr.main.TemplateWorkBook;
import com.fr.web.cache.ReportEntry;

/** A template workbook as loaded from the template store, with the entry it was loaded from. */
public class WorkBookTemplateDelegate implements TemplateWorkBook {
    private final TemplateWorkBook book;
    private final ReportEntry reportEntry;

    public WorkBookTemplateDelegate(TemplateWorkBook book, ReportEntry reportEntry) {
        this.book = book;
        this.reportEntry = reportEntry;
    }

    public ReportEntry getReportEntry() {
        return reportEntry;
    }
}
