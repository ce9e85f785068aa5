package com.fr.report.fun;

/** A plug-in that sets the charset of CSV exports; the charset comes from its declaration. */
public interface ExportEncodeProvider {
    String CSV_XML_TAG = "CsvExportEncodeProvider";

    void setCsvCharSet(String charset);
}
