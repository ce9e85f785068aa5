package com.fr.report.report;

import com.fr.report.cell.FloatElement;

/** A sheet made of cells (an element case). */
public interface ECReport extends Report {
    /** The float element of that name, or null. */
    FloatElement getFloatElement(String name);
}
