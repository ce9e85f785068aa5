package com.fr.report.report;

/** A sheet made of cells (an element case). */
public interface ECReport extends Report {
}
