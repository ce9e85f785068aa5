package com.fr.main.workbook;

import com.fr.report.mobile.ElementCaseMobileAttr;

/** A workbook computed into pages. */
public interface PageWorkBook extends ResultWorkBook {
    ElementCaseMobileAttr getReportMobileAttr();
}
