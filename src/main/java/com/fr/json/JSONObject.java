/*
 * Wraps an org.json object behind this package's API and converts values both ways. The
 * package-private checked, unwrap and wrap helpers are shared with JSONArray: put unwraps
 * wrappers, Object arrays, collections and maps into org.json form, get wraps nested org.json
 * values back, and org.json errors become the unchecked JSONException. The get methods throw on a
 * missing or mistyped key, while the opt methods fall back to defaults.
 */
package com.fr.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Supplier;

/** A JSON object; parsing and printing are handed on to org.json. */
public class JSONObject {
    final org.json.JSONObject inner;

    /**
     * Shares the given org.json object rather than copying it, so wrappers made by wrap see later
     * changes.
     */
    JSONObject(org.json.JSONObject inner) {
        this.inner = inner;
    }

    public JSONObject() {
        this(new org.json.JSONObject());
    }

    public JSONObject(String text) {
        this.inner = checked(() -> new org.json.JSONObject(text));
    }

    public JSONObject(Map<?, ?> map) {
        this();
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                // Keys become strings through String.valueOf, so a key 1 becomes "1"; each value
                // is converted through put.
                put(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    public static JSONObject create() {
        return new JSONObject();
    }

    /** Runs an org.json call, its error turned into this package's. */
    static <T> T checked(Supplier<T> call) {
        try {
            // Only org.json's exception is translated; other runtime errors pass through
            // unchanged.
            return call.get();
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /** Unwraps this package's values and turns arrays and collections into JSON arrays. */
    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).inner;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).inner;
        }
        // Converted recursively: JSONArray(Object) puts each item, and put unwraps it again, so
        // nested lists and maps become nested JSON.
        if (value instanceof Object[] || value instanceof Collection) {
            return new JSONArray(value).inner;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).inner;
        }
        return value;
    }

    /**
     * The inverse of unwrap for the two container types; other values, including JSON null, come
     * back as they are.
     */
    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    public JSONObject put(String key, Object value) {
        // org.json replaces an existing value, and a null value removes the key rather than
        // storing null.
        checked(() -> inner.put(key, unwrap(value)));
        return this;
    }

    public JSONObject put(String key, int value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, long value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, double value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, boolean value) {
        return put(key, (Object) value);
    }

    public Object get(String key) {
        // A missing key raises JSONException rather than returning null.
        return checked(() -> wrap(inner.get(key)));
    }

    public boolean has(String key) {
        return inner.has(key);
    }

    public Object remove(String key) {
        // Returns the removed value, wrapped, or null when the key was absent.
        return wrap(inner.remove(key));
    }

    public String getString(String key) {
        Object value = get(key);
        // A non-string value is turned into its text, so true gives "true".
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public int getInt(String key) {
        return checked(() -> inner.getInt(key));
    }

    public long getLong(String key) {
        return checked(() -> inner.getLong(key));
    }

    public boolean getBoolean(String key) {
        return checked(() -> inner.getBoolean(key));
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONObject[" + key + "] is not a JSONObject.");
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
    }

    public String optString(String key) {
        // An empty string when the key is missing.
        return inner.optString(key);
    }

    public String optString(String key, String defaultValue) {
        return inner.optString(key, defaultValue);
    }

    public int optInt(String key) {
        return inner.optInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return inner.optInt(key, defaultValue);
    }

    public long optLong(String key) {
        return inner.optLong(key);
    }

    public long optLong(String key, long defaultValue) {
        return inner.optLong(key, defaultValue);
    }

    public JSONObject optJSONObject(String key) {
        org.json.JSONObject value = inner.optJSONObject(key);
        // A new wrapper that shares the nested object, so changes through it show in this object.
        return value == null ? null : new JSONObject(value);
    }

    public JSONArray optJSONArray(String key) {
        org.json.JSONArray value = inner.optJSONArray(key);
        return value == null ? null : new JSONArray(value);
    }

    public Iterator<String> keys() {
        return inner.keys();
    }

    public int length() {
        return inner.length();
    }

    @Override
    public boolean equals(Object o) {
        // Content comparison through org.json's similar.
        return o instanceof JSONObject && inner.similar(((JSONObject) o).inner);
    }

    @Override
    public int hashCode() {
        // Key count only, which similar objects always share.
        return inner.length();
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
