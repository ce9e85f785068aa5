/*
 * Holds a named colour list and writes it as JSON, each colour as a lowercase six-digit hex string
 * without alpha.
 */
package com.fr.chart.base;

import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** The fill of a chart's series: the colours used in turn. */
public class AttrFillStyle {
    private final String name;
    private final List<Color> colors;

    public AttrFillStyle(String name, List<Color> colors) {
        this.name = name;
        // Copies the list so later changes to the caller's list don't alter the style.
        this.colors = new ArrayList<Color>(colors);
    }

    /** {name, colors: ["#rrggbb", ...]} */
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        JSONArray array = new JSONArray();
        for (Color color : colors) {
            // Masking drops the alpha byte; e.g. opaque red 0xFFFF0000 becomes #ff0000.
            array.put(String.format("#%06x", color.getRGB() & 0xFFFFFF));
        }
        return JSONObject.create().put("name", name).put("colors", array);
    }
}
