// Stand-in for the reader of stored analysis results: here a result file is text, a "sheet=<name>" line per sheet;
// the sheets read hold no cells.
package com.fr.main.workbook;

import com.fr.report.cell.FloatElement;
import com.fr.report.report.ECReport;
import com.fr.report.report.Report;
import com.fr.web.attr.ReportWebAttr;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyRWorkBook {
    private final List<String> names = new ArrayList<String>();
    private final List<ECReport> reports = new ArrayList<ECReport>();
    private final ReportWebAttr webAttr = new ReportWebAttr();

    public AnalyRWorkBook(Map parameters) {
    }

    public void readStream(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.startsWith("sheet=")) {
                names.add(line.substring(6));
                reports.add(new ECReport() {
                    public FloatElement getFloatElement(String name) {
                        return null;
                    }
                });
            }
        }
        reader.close();
    }

    public Report getAnalyReport(int index) {
        return reports.get(index);
    }

    public Report getReport(int index) {
        return reports.get(index);
    }

    public ECReport getElementCaseReport(int index) {
        return reports.get(index);
    }

    public int getReportCount() {
        return reports.size();
    }

    public String getReportName(int index) {
        return names.get(index);
    }

    public ReportWebAttr getReportWebAttr() {
        return webAttr;
    }
}
