package com.fr.general.data;

/** Rows and columns of a data set's result. */
public interface DataModel {
    /** A model with no rows and no columns. */
    DataModel EMPTY_DATAMODEL = new DataModel() {
        public int getRowCount() {
            return 0;
        }

        public int getColumnCount() {
            return 0;
        }

        public String getColumnName(int column) {
            throw new IndexOutOfBoundsException("column " + column);
        }

        public Object getValueAt(int row, int column) {
            throw new IndexOutOfBoundsException("row " + row);
        }
    };

    int getRowCount();

    int getColumnCount();

    String getColumnName(int column);

    Object getValueAt(int row, int column);
}
