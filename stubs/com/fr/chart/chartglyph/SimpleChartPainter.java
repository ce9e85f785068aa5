// Stand-in for the chart renderer's painter: it holds the glyphs built for a size and the selected one.
package com.fr.chart.chartglyph;

import com.fr.base.chart.BaseChartPainter;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.stable.web.Repository;

import java.util.ArrayList;
import java.util.List;

public class SimpleChartPainter implements BaseChartPainter {
    private final List<VanChartGlyph> glyphs = new ArrayList<VanChartGlyph>();
    private String id;
    private int selectedIndex;

    public void addGlyph(VanChartGlyph glyph) {
        glyphs.add(glyph);
    }

    public Object getGlyph(int index) {
        return glyphs.get(index);
    }

    public int getGlyphCount() {
        return glyphs.size();
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** {id, width, height, selectedIndex, items: [each glyph's JSON]} */
    public Object createJSONConfig(Repository repo, int width, int height) throws JSONException {
        JSONArray items = new JSONArray();
        for (VanChartGlyph glyph : glyphs) {
            items.put(glyph.toJSONObject(repo));
        }
        return JSONObject.create().put("id", id).put("width", width).put("height", height)
                .put("selectedIndex", selectedIndex).put("items", items);
    }
}
