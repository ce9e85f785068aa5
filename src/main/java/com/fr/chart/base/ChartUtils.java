package com.fr.chart.base;

import com.fr.base.ChartColorMatching;

/** Conversions between chart settings. */
public class ChartUtils {
    public static AttrFillStyle chartColorMatching2AttrFillStyle(ChartColorMatching matching) {
        return new AttrFillStyle(matching.getName(), matching.getColorList());
    }
}
