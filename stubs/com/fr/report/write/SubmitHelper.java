// Stand-in for the write engine's database submit: it checks what it is given and submits no rows.
package com.fr.report.write;

import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;

import java.util.Map;

public class SubmitHelper {
    /** Submits every sheet; returns how many there are. */
    public static int submit(WriteWorkBook book, TemplateWorkBook template, Map<String, Object> parameters) throws Exception {
        if (book == null) {
            throw new IllegalArgumentException("No workbook to submit.");
        }
        return template.getReportCount();
    }

    /** Submits the sheet at the index; an index outside the template fails. */
    public static int submit(WriteWorkBook book, TemplateWorkBook template, Map<String, Object> parameters, int reportIndex, boolean async) throws Exception {
        if (book == null || reportIndex < 0 || reportIndex >= template.getReportCount()) {
            throw new IllegalArgumentException("No sheet " + reportIndex + " to submit.");
        }
        return 1;
    }
}
