package com.fr.report.core.block;

import com.fr.report.cell.FloatElement;
import com.fr.report.report.ResultReport;

import java.util.ArrayList;
import java.util.List;

/** The computed poly sheet: what the result blocks placed on it. */
public class PolyResultWorkSheet implements ResultReport {
    private final List<FloatElement> floatElements = new ArrayList<FloatElement>();

    public void addFloatElement(FloatElement element) {
        floatElements.add(element);
    }

    public List<FloatElement> getFloatElements() {
        return floatElements;
    }
}
