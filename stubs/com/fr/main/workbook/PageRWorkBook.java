// Stand-in for the reader of stored paged results: here a result file is text, a "sheet=<name>" line per sheet
// and "mobile=true" when it carries mobile settings; the sheets read hold no cells.
package com.fr.main.workbook;

import com.fr.report.mobile.ElementCaseMobileAttr;
import com.fr.report.report.ResultReport;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PageRWorkBook implements PageWorkBook {
    private final List<ResultReport> sheets = new ArrayList<ResultReport>();
    private ElementCaseMobileAttr mobileAttr;

    public void readStream(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.startsWith("sheet=")) {
                sheets.add(new ResultReport() {
                });
            } else if (line.equals("mobile=true")) {
                mobileAttr = new ElementCaseMobileAttr();
            }
        }
        reader.close();
    }

    public int getReportCount() {
        return sheets.size();
    }

    public ResultReport getResultReport(int index) {
        return sheets.get(index);
    }

    public ElementCaseMobileAttr getReportMobileAttr() {
        return mobileAttr;
    }
}
