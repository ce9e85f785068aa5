package com.fr.base.chart;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Graphics;

/** A drawn part of a chart. */
public interface Glyph {
    void draw(Graphics g, int resolution);

    JSONObject toJSONObject(Repository repo) throws JSONException;
}
