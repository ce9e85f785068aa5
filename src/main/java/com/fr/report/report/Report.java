package com.fr.report.report;

/** A sheet of a workbook. */
public interface Report {
}
