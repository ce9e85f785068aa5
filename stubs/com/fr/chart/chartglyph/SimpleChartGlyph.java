// Stand-in for the chart renderer's bar chart glyph: its JSON and its bars come from the chart's categories and series values.
package com.fr.chart.chartglyph;

import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimpleChartGlyph extends VanChartGlyph {
    private static final Color[] COLORS = {new Color(0x63B2EE), new Color(0x76DA91), new Color(0xF8CB7F)};
    private final String name;
    private final List<String> categories;
    private final Map<String, double[]> series;

    public SimpleChartGlyph(String name, List<String> categories, LinkedHashMap<String, double[]> series) {
        this.name = name;
        this.categories = categories;
        this.series = series;
    }

    public JSONObject toJSONObject(Repository repo, double width, double height) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, double[]> entry : series.entrySet()) {
            JSONArray data = new JSONArray();
            for (double value : entry.getValue()) {
                data.put(value);
            }
            array.put(JSONObject.create().put("name", entry.getKey()).put("data", data));
        }
        return super.toJSONObject(repo, width, height).put("title", name).put("categories", categories).put("series", array);
    }

    /** One bar per value, grouped by category, scaled to the largest value. */
    public void draw(Graphics g, int resolution) {
        double max = 0;
        for (double[] values : series.values()) {
            for (double value : values) {
                max = Math.max(max, value);
            }
        }
        int groups = Math.max(categories.size(), 1);
        int slot = (int) getBounds().getWidth() / groups;
        int bar = Math.max(slot / (series.size() + 1), 1);
        int height = (int) getBounds().getHeight();
        int s = 0;
        for (double[] values : series.values()) {
            g.setColor(COLORS[s % COLORS.length]);
            for (int i = 0; i < values.length && max > 0; i++) {
                int h = (int) (values[i] / max * (height - 1));
                g.fillRect(i * slot + s * bar, height - h, bar, h);
            }
            s++;
        }
    }
}
