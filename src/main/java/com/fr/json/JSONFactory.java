/*
 * Creates this package's JSON object or array by kind; any kind other than ARRAY gives an object.
 */
package com.fr.json;

public class JSONFactory {
    public static Object createJSON(JSON kind, String text) {
        return kind == JSON.ARRAY ? new JSONArray(text) : new JSONObject(text);
    }

    /** An empty object or array. */
    public static Object createJSON(JSON kind) {
        return kind == JSON.ARRAY ? new JSONArray() : new JSONObject();
    }
}
