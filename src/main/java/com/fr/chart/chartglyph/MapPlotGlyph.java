package com.fr.chart.chartglyph;

import com.fr.chart.base.MapSvgAttr;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Device;

import java.util.HashMap;

/** The map plot's JSON. */
public class MapPlotGlyph {
    /** Puts the shapes' outlines (name → path) under "pathMap". */
    public static void putPathMap2Json(Device device, MapSvgAttr attr, HashMap paths, JSONObject json) throws JSONException {
        json.put("pathMap", paths);
    }
}
