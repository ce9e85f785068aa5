package com.fr.fs.web.platform.entry;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/** An entry of the platform's directory tree. */
public abstract class Entry {
    public abstract long getId();

    public abstract int getEntryType();

    public abstract int getShowType();

    public abstract JSONObject createJSONConfig() throws JSONException;

    /** The JSON shown to a user, without the stored path. */
    public JSONObject createShowJSONConfig() throws JSONException {
        JSONObject config = createJSONConfig();
        config.remove("path");
        return config;
    }
}
