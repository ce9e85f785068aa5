package com.fr.web.core;

import com.fr.data.TableDataSource;
import com.fr.main.TemplateWorkBook;

import java.util.Map;

/** The session of an opened report: its template workbook and the workbook shown (computed, or being written). */
public class ReportSessionIDInfor extends TemplateSessionIDInfo {
    private final TemplateWorkBook workBookDefine;
    private final Object workBook2Show;

    public ReportSessionIDInfor(String sessionID, Map<?, ?> parameterMap, TemplateWorkBook workBookDefine, Object workBook2Show) {
        super(sessionID, parameterMap);
        this.workBookDefine = workBookDefine;
        this.workBook2Show = workBook2Show;
    }

    public TemplateWorkBook getWorkBookDefine() {
        return workBookDefine;
    }

    public Object getWorkBook2Show() {
        return workBook2Show;
    }

    /** The template's data sets, when its workbook keeps them. */
    @Override
    public TableDataSource getTableDataSource() {
        return workBookDefine instanceof TableDataSource ? (TableDataSource) workBookDefine : null;
    }

    public int getReportCount() {
        return workBookDefine == null ? 0 : workBookDefine.getReportCount();
    }
}
