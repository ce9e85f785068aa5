// Stand-in for the report engine's template reader: here a report template is text, a "sheet=<name>" line per sheet;
// the sheets read hold no cells and compute to empty sheets.
package com.fr.io;

import com.fr.chart.web.core.ChartIO;
import com.fr.main.impl.WorkBook;
import com.fr.report.cell.FloatElement;
import com.fr.report.report.ResultReport;
import com.fr.report.stable.fun.Actor;
import com.fr.report.worksheet.WorkSheet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

public class TemplateWorkBookIO {
    /** The template at the path under the workspace's reportlets folder; a path with ".." is refused. */
    public static WorkBook readTemplateWorkBook(String tplPath) throws Exception {
        WorkBook book = new WorkBook();
        BufferedReader reader = new BufferedReader(new InputStreamReader(ChartIO.readTemplate(tplPath), "UTF-8"));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("sheet=")) {
                    book.addReport(line.substring("sheet=".length()), new WorkSheet() {
                        public ResultReport execute(Map<String, Object> parameters, Actor actor) {
                            return new ResultReport() {
                            };
                        }

                        public FloatElement getFloatElement(String name) {
                            return null;
                        }
                    });
                }
            }
        } finally {
            reader.close();
        }
        return book;
    }
}
