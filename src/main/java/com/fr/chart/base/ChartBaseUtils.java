package com.fr.chart.base;

import com.fr.general.FRFont;
import com.fr.json.JSONObject;

/** Chart JSON helpers. */
public class ChartBaseUtils {
    /** The font as CSS keys (size in pt); an empty object for no font. */
    public static JSONObject getCSSFontJSONWithFont(FRFont font) {
        JSONObject css = JSONObject.create();
        if (font != null) {
            css.put("fontFamily", font.getName()).put("fontSize", font.getSize() + "pt")
                    .put("fontWeight", font.isBold() ? "bold" : "normal").put("fontStyle", font.isItalic() ? "italic" : "normal");
            if (font.getForeground() != null) {
                css.put("color", String.format("#%06x", font.getForeground().getRGB() & 0xFFFFFF));
            }
        }
        return css;
    }
}
