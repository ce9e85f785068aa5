package com.fr.schedule.util;

import com.fr.data.dao.FieldColumnMapper;
import com.fr.json.JSONObject;

/** Copies plain fields (text, numbers, flags) between an object and the JSON keys named as the fields. */
public class JSONFields {
    /** Sets each named field whose key the config has. */
    public static void read(Object target, JSONObject config, String... names) throws Exception {
        for (String name : names) {
            if (config.has(name)) {
                FieldColumnMapper.setFieldValue(target, name, config.get(name));
            }
        }
    }

    public static JSONObject write(Object source, JSONObject config, String... names) throws Exception {
        for (String name : names) {
            config.put(name, FieldColumnMapper.getFieldValue(source, name));
        }
        return config;
    }
}
