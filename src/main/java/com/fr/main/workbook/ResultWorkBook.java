/*
 * Counts the reports of a computed workbook and returns each report by its index.
 */
package com.fr.main.workbook;

import com.fr.report.report.ResultReport;

/** A computed workbook. */
public interface ResultWorkBook {
    int getReportCount();

    ResultReport getResultReport(int index);
}
