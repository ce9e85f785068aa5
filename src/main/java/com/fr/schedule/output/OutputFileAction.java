package com.fr.schedule.output;

import com.fr.json.JSONObject;
import com.fr.schedule.util.JSONFields;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Something done with a task's result files; its settings are the fields of the subclass, under the same JSON keys. */
public abstract class OutputFileAction implements Serializable {
    private long id;

    public long getId() {
        return id;
    }

    private String[] settingNames() {
        List<String> names = new ArrayList<String>();
        names.add("id");
        for (Field field : getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                names.add(field.getName());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** Reads the settings present in the config; returns this action. */
    public OutputFileAction analyzeJSON(JSONObject config) throws Exception {
        JSONFields.read(this, config, settingNames());
        return this;
    }

    public JSONObject createJSONConfig() throws Exception {
        return JSONFields.write(this, JSONObject.create(), settingNames());
    }
}
