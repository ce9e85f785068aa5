package com.fr.base.background;

import com.fr.general.Background;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

/** The web form of backgrounds. */
public class BackgroundUtils {
    /** A colour background as {name, color: "rgba(...)"}; other kinds by name only. */
    public static JSONObject jsonBackground(Background background, Repository repository) {
        JSONObject jo = JSONObject.create().put("name", background.getClass().getSimpleName());
        if (background instanceof ColorBackground) {
            java.awt.Color c = ((ColorBackground) background).getColor();
            jo.put("color", "rgba(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getAlpha() / 255.0 + ")");
        }
        return jo;
    }
}
