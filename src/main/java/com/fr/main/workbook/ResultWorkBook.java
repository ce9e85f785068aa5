package com.fr.main.workbook;

/** A computed workbook. */
public interface ResultWorkBook {
}
