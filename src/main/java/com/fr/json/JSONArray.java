/*
 * Wraps an org.json array and converts values at its edges: put unwraps this package's objects and
 * arrays, Java arrays, collections and maps into org.json form, while get wraps nested org.json
 * values back. Errors from org.json come out as this package's unchecked JSONException through
 * JSONObject.checked.
 */
package com.fr.json;

import java.lang.reflect.Array;
import java.util.Collection;

/** A JSON array; parsing and printing are handed on to org.json. */
public class JSONArray {
    /**
     * Package-visible so JSONObject can unwrap it without copying.
     */
    final org.json.JSONArray inner;

    JSONArray(org.json.JSONArray inner) {
        this.inner = inner;
    }

    public JSONArray() {
        this(new org.json.JSONArray());
    }

    public JSONArray(String text) {
        // Bad text raises this package's unchecked JSONException.
        this.inner = JSONObject.checked(() -> new org.json.JSONArray(text));
    }

    /** An array of the items of a Java array or collection. */
    public JSONArray(Object items) {
        this();
        // Anything that is neither a collection nor an array, such as a string, gives an empty
        // array.
        if (items instanceof Collection) {
            for (Object item : (Collection<?>) items) {
                put(item);
            }
        } else if (items != null && items.getClass().isArray()) {
            for (int i = 0, n = Array.getLength(items); i < n; i++) {
                put(Array.get(items, i));
            }
        }
    }

    public static JSONArray create() {
        return new JSONArray();
    }

    public JSONArray put(Object value) {
        // Null is stored as JSON null, so the entry still counts toward length.
        inner.put(value == null ? org.json.JSONObject.NULL : JSONObject.unwrap(value));
        return this;
    }

    public JSONArray put(int value) {
        return put((Object) value);
    }

    public JSONArray put(boolean value) {
        return put((Object) value);
    }

    public int length() {
        return inner.length();
    }

    public Object get(int index) {
        // An index out of range raises JSONException; nested objects and arrays come back as this
        // package's wrappers.
        return JSONObject.checked(() -> JSONObject.wrap(inner.get(index)));
    }

    public String getString(int index) {
        Object value = get(index);
        // A non-string value is turned into its text, so 5 gives "5" and JSON null gives "null".
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public String optString(int index) {
        return inner.optString(index);
    }

    public int getInt(int index) {
        return JSONObject.checked(() -> inner.getInt(index));
    }

    public JSONObject getJSONObject(int index) {
        Object value = get(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
    }

    public JSONObject optJSONObject(int index) {
        org.json.JSONObject value = inner.optJSONObject(index);
        // Each call makes a new wrapper around the same inner object, so changes through it show
        // in this array.
        return value == null ? null : new JSONObject(value);
    }

    public JSONArray getJSONArray(int index) {
        Object value = get(index);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("JSONArray[" + index + "] is not a JSONArray.");
    }

    @Override
    public boolean equals(Object o) {
        // Compares content through org.json's similar, not identity.
        return o instanceof JSONArray && inner.similar(((JSONArray) o).inner);
    }

    @Override
    public int hashCode() {
        // Length only, which arrays that are similar always share.
        return inner.length();
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
