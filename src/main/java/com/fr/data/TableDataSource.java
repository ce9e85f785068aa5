package com.fr.data;

/** The data sets of a template, kept in a calculator under {@link #KEY}. */
public interface TableDataSource {
    String KEY = "TableDataSource";

    /** The data set of that name, null when none. */
    com.fr.base.TableData getTableData(String name);
}
