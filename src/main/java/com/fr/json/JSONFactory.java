package com.fr.json;

public class JSONFactory {
    public static Object createJSON(JSON kind, String text) {
        return kind == JSON.ARRAY ? new JSONArray(text) : new JSONObject(text);
    }
}
