package com.fr.plugin.chart;

import com.fr.base.chart.ChartWebSource;

/** Chart attributes kept for a session. */
public class VanChartAttrHelper {
    public static final String IMAGE_PREFIX = "ChartImage__";

    /** Keeps the image the browser drew for a chart (base64 text) in the session's chart cache, for a later export. */
    public static void addImageAsEmbWithID(String chartID, String sessionID, String imageString) {
        ChartWebSource.putChartSource(sessionID, IMAGE_PREFIX + chartID, imageString);
    }
}
