// Stand-in for the chart renderer's glyph: draws its frame on a white image of the asked size and gives its settings as JSON.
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
    private Rectangle2D bounds;
    private boolean export;
    private String wrapperName;
    private String[] requiredJS = new String[0];
    private String[] requiredCSS = new String[0];
    private String chartID;
    private double fontScale = 1;
    private final ImageManager imageManager = new ImageManager();

    public Map toJSONMap(String[] viewKeys, double width, double height, Repository rep, int sheetIndex, String sessionID) {
        setBounds(new Rectangle2D.Double(0, 0, width, height));
        Map map = new HashMap();
        map.put("chartAttr", toJSONObject(rep, width, height));
        map.put("sheetIndex", sheetIndex);
        return map;
    }

    public Map toJSONMap4Change(ChangeConfigProvider provider, BaseChartGlyph[] vgs, String[] viewKeys, double width,
                                double height, Repository rep, int sheetIndex, String sessionID) {
        return toJSONMap(viewKeys, width, height, rep, sheetIndex, sessionID);
    }

    public Map toJSONMap4ChangeModel(BaseChartPainter cp, double width, double height, Repository rep) {
        return toJSONMap(new String[0], width, height, rep, 0, null);
    }

    public JSONObject toJSONObject(Repository repo) throws JSONException {
        return toJSONObject(repo, bounds == null ? 0 : bounds.getWidth(), bounds == null ? 0 : bounds.getHeight());
    }

    public JSONObject toJSONObject(Repository repo, double width, double height) throws JSONException {
        return JSONObject.create().put("chartID", chartID).put("wrapperName", wrapperName)
                .put("requiredJS", requiredJS).put("requiredCSS", requiredCSS)
                .put("width", width).put("height", height).put("fontScale", fontScale);
    }

    public JSONObject toLocalJSONObject(Repository repo, int sliceIndex, int totalSliceCount, BackgroundImageParam imageParam) throws JSONException {
        return toJSONObject(repo);
    }

    public void draw(Graphics g, int resolution) {
        if (bounds != null) {
            g.drawRect((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth() - 1, (int) bounds.getHeight() - 1);
        }
    }

    /** Called as (width, height, resolution) by the image export; goes to the 4-argument form with the export event. */
    public Image toImage(int width, int height, int resolution) {
        return toImage(width, height, 1, imageManager.getExportImageEvent());
    }

    public Image toImage(int viewKey, int width, int height, CallbackEvent callbackEvent, ChartDataParam chartDataParam) {
        return toImage(width, height, 1, callbackEvent);
    }

    public Image toImage(int width, int height, int sliceCount, CallbackEvent callbackEvent) {
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        Rectangle2D old = bounds;
        bounds = new Rectangle2D.Double(0, 0, width, height);
        draw(g, 96);
        bounds = old;
        g.dispose();
        return image;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public void setBounds(RectangularShape shape) {
        bounds = shape == null ? null : shape.getFrame();
    }

    public boolean isExport() {
        return export;
    }

    public void setExport(boolean export) {
        this.export = export;
    }

    public void setWrapperName(String wrapperName) {
        this.wrapperName = wrapperName;
    }

    public void setRequiredJS(String[] requiredJS) {
        this.requiredJS = requiredJS;
    }

    public void setRequiredCSS(String[] requiredCSS) {
        this.requiredCSS = requiredCSS;
    }

    public ImageManager getImageManager() {
        return imageManager;
    }

    public boolean isRoundBorder() {
        return false;
    }

    public void setUseChangeChart(boolean isUseChangeChart) {
    }

    public void setUseDragRefresh(boolean isDrag) {
    }

    public void setFontScale(double scale) {
        this.fontScale = scale;
    }

    public void setChartID(String chartID) {
        this.chartID = chartID;
    }

    /** Holds the event the image export renders with. */
    public static class ImageManager {
        private final ExportImageEvent exportImageEvent = new ExportImageEvent();

        public ExportImageEvent getExportImageEvent() {
            return exportImageEvent;
        }
    }

    /** The export's callback: carries the locale the image is drawn in. */
    public static class ExportImageEvent implements CallbackEvent {
        private Locale locale = Locale.getDefault();

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }
    }
}
