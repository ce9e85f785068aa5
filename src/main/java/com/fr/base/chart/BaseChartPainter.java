/*
 * The calls a chart painter offers: its glyphs by index and count, its id, the selected glyph, and
 * its web JSON config at a given size.
 */
package com.fr.base.chart;

import com.fr.json.JSONException;
import com.fr.stable.web.Repository;

/** Paints the glyphs of a chart collection. */
public interface BaseChartPainter {
    Object getGlyph(int index);

    int getGlyphCount();

    String getID();

    void setID(String id);

    void setSelectedIndex(int index);

    Object createJSONConfig(Repository repo, int width, int height) throws JSONException;
}
