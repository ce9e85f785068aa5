package com.fr.main.workbook;

/** A workbook computed for writing (filling in and submitting). */
public interface WriteWorkBook extends ResultWorkBook {
}
