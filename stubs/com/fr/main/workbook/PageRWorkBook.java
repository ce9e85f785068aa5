// Stand-in for the reader of stored paged results: here a result file is text lines, "mobile=true" among them when
// it carries mobile settings.
package com.fr.main.workbook;

import com.fr.report.mobile.ElementCaseMobileAttr;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PageRWorkBook implements PageWorkBook {
    private ElementCaseMobileAttr mobileAttr;

    public void readStream(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.equals("mobile=true")) {
                mobileAttr = new ElementCaseMobileAttr();
            }
        }
        reader.close();
    }

    public ElementCaseMobileAttr getReportMobileAttr() {
        return mobileAttr;
    }
}
