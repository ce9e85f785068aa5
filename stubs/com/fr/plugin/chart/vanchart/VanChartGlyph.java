// Stand-in for the chart renderer's glyph: images are drawn by draw() on a white canvas of the asked size.
package com.fr.plugin.chart.vanchart;

import com.fr.base.chart.BaseChartGlyph;
import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.ChangeConfigProvider;
import com.fr.base.chart.chartdata.CallbackEvent;
import com.fr.base.chart.chartdata.ChartDataParam;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VanChartGlyph implements BaseChartGlyph {
    private final ImageManager imageManager = new ImageManager();
    private Rectangle2D bounds = new Rectangle2D.Double();
    private boolean export;
    private String chartID;
    private double fontScale = 1;

    /** The images' settings. */
    public static class ImageManager {
        private final ExportImageEvent exportImageEvent = new ExportImageEvent();

        public ExportImageEvent getExportImageEvent() {
            return exportImageEvent;
        }
    }

    /** The locale of an exported image's text. */
    public static class ExportImageEvent {
        private Locale locale = Locale.getDefault();

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }
    }

    public ImageManager getImageManager() {
        return imageManager;
    }

    public boolean isExport() {
        return export;
    }

    public void setExport(boolean export) {
        this.export = export;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public void setBounds(RectangularShape shape) {
        bounds = shape.getFrame();
    }

    public String getChartID() {
        return chartID;
    }

    public void setChartID(String chartID) {
        this.chartID = chartID;
    }

    public double getFontScale() {
        return fontScale;
    }

    public void setFontScale(double scale) {
        fontScale = scale;
    }

    public void draw(Graphics g, int resolution) {
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        return JSONObject.create().put("chartID", chartID).put("width", bounds.getWidth()).put("height", bounds.getHeight());
    }

    public Map toJSONMap(String[] viewKeys, double width, double height, Repository rep, int sheetIndex, String sessionID) {
        setBounds(new Rectangle2D.Double(0, 0, width, height));
        Map map = new HashMap();
        map.put("chartAttr", toJSONObject(rep));
        map.put("sheetIndex", sheetIndex);
        return map;
    }

    public Map toJSONMap4Change(ChangeConfigProvider provider, BaseChartGlyph[] vgs, String[] viewKeys, double width,
                                double height, Repository rep, int sheetIndex, String sessionID) {
        return toJSONMap(viewKeys, width, height, rep, sheetIndex, sessionID);
    }

    public Map toJSONMap4ChangeModel(BaseChartPainter cp, double width, double height, Repository rep) {
        return toJSONMap(null, width, height, rep, 0, null);
    }

    /** The export image; the third number is passed on as the slice count. */
    public Image toImage(int width, int height, int resolution) {
        return toImage(width, height, resolution, null);
    }

    public Image toImage(int width, int height, int sliceCount, CallbackEvent callbackEvent) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        setBounds(new Rectangle2D.Double(0, 0, width, height));
        draw(g, 96);
        g.dispose();
        return image;
    }

    public Image toImage(int width, int height, int resolution, CallbackEvent callbackEvent, ChartDataParam chartDataParam) {
        return toImage(width, height, resolution, callbackEvent);
    }

    public boolean isRoundBorder() {
        return false;
    }

    public void setUseChangeChart(boolean isUseChangeChart) {
    }

    public void setUseDragRefresh(boolean isDrag) {
    }
}
