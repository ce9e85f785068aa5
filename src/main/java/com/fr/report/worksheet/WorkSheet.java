package com.fr.report.worksheet;

import com.fr.report.report.ECReport;
import com.fr.report.report.TemplateReport;

/** A template sheet made of cells. */
public abstract class WorkSheet implements TemplateReport, ECReport {
}
