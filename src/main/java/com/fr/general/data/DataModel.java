package com.fr.general.data;

/** Rows of a computed data set. */
public interface DataModel {
    int getRowCount();

    String getColumnName(int column);

    Object getValueAt(int row, int column);
}
