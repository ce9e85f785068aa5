/*
 * Converts the parameters handed on to a template between a Parameter array and a JSON array of
 * {name, value} objects. It also converts between that JSON and the string stored in a column.
 * analyzeJSON builds the array from JSON, and createJSON writes it back in array order. The mapper
 * sits between them and the stored text: blank text reads as no object, and no object writes as
 * blank text.
 */
package com.fr.web.platform;

import com.fr.base.Parameter;
import com.fr.data.dao.FCValueMapper;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;

/** Parameters handed on to a template: stored as a JSON array of {name, value}. */
public class TransmitParameters {
    /** Blank text is no parameters (null), and null is stored as blank text. */
    public static final FCValueMapper<String, TransmitParameters> TRANPARAM_VALUE_MAPPER = new FCValueMapper<String, TransmitParameters>() {
        public TransmitParameters value2Field(String value) {
            return StringUtils.isBlank(value) ? null : analyzeJSON(new JSONArray(value));
        }

        public String field2Value(TransmitParameters field) {
            return field == null ? StringUtils.EMPTY : field.createJSON().toString();
        }
    };

    private final Parameter[] parameters;

    public TransmitParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }

    public Parameter[] getParameters() {
        return parameters;
    }

    public static TransmitParameters analyzeJSON(JSONArray array) {
        // The array is sized from the JSON length, so an empty JSON array gives an object holding
        // zero parameters, not null.
        Parameter[] parameters = new Parameter[array.length()];
        for (int i = 0; i < parameters.length; i++) {
            JSONObject parameter = array.getJSONObject(i);
            // A missing "value" key gives a parameter whose value is null.
            parameters[i] = new Parameter(parameter.getString("name"), parameter.has("value") ? parameter.get("value") : null);
        }
        return new TransmitParameters(parameters);
    }

    public JSONArray createJSON() {
        JSONArray array = new JSONArray();
        // Each parameter becomes one {name, value} object at the same index that analyzeJSON later
        // reads it from.
        for (Parameter parameter : parameters) {
            array.put(JSONObject.create().put("name", parameter.getName()).put("value", parameter.getValue()));
        }
        return array;
    }
}
