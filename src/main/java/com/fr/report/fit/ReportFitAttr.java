package com.fr.report.fit;

/** How the sheets of a template fit the browser window. */
public class ReportFitAttr {
}
