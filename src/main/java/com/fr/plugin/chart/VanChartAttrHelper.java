package com.fr.plugin.chart;

import com.fr.base.chart.ChartWebSource;

/** Chart attributes kept for a session. */
public class VanChartAttrHelper {
    /** Prefix of the key an image the page drew for a chart is kept under. */
    public static final String IMAGE_PREFIX = "ChartImage__";

    /** Keeps the image (base64) the page drew for the chart, for the session's exports. */
    public static void addImageAsEmbWithID(String chartID, String sessionID, String imageString) {
        ChartWebSource.putChartSource(sessionID, IMAGE_PREFIX + chartID, imageString);
    }
}
