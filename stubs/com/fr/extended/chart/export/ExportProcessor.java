// Stand-in for the headless-browser export of plug-in charts: no browser, so the images are the given defaults.
package com.fr.extended.chart.export;

import com.fr.base.chart.chartdata.CallbackEvent;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.stable.web.Repository;

import java.awt.image.BufferedImage;

public abstract class ExportProcessor {
    /** Would render the chart's JSON off-screen for a later export; there is no browser to run it. */
    public void startPhantomExportTask(VanChartGlyph glyph, Repository repo, int width, int height, JSONObject options) {
    }

    public BufferedImage getExportImage(VanChartGlyph glyph, int width, int height, BufferedImage defaultImage, CallbackEvent event) {
        return defaultImage;
    }

    public BufferedImage getDesignerImage(VanChartGlyph glyph, int width, int height, BufferedImage defaultImage) {
        return defaultImage;
    }
}
