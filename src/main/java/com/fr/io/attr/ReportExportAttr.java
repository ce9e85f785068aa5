package com.fr.io.attr;

/** How a template exports (Excel, PDF, Word settings). */
public class ReportExportAttr {
}
