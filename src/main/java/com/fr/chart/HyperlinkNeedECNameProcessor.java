package com.fr.chart;

/** A hyperlink told the report (element case) name and sheet it is in. */
public interface HyperlinkNeedECNameProcessor {
    void dealECName(String ecName);

    void dealSheetIndex(int sheetIndex);
}
