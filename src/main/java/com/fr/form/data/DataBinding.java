package com.fr.form.data;

import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;

import java.io.Serializable;

/** A widget value bound to a column of a data set; its text form is JSON. */
public class DataBinding implements Serializable {
    private String dataSourceName;
    private String dataBindingKey;

    public DataBinding(String dataSourceName, String dataBindingKey) {
        this.dataSourceName = dataSourceName;
        this.dataBindingKey = dataBindingKey;
    }

    /** Reads the JSON text toString gives. */
    public static DataBinding String2DataBinding(String text) {
        JSONObject jo = new JSONObject(text);
        return new DataBinding(jo.optString("dataSourceName", null), jo.optString("dataBindingKey", null));
    }

    /** True when both the data set and the column are named. */
    public boolean validate() {
        return StringUtils.isNotEmpty(dataSourceName) && StringUtils.isNotEmpty(dataBindingKey);
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDataBindingKey() {
        return dataBindingKey;
    }

    public String toString() {
        return JSONObject.create().put("dataSourceName", dataSourceName).put("dataBindingKey", dataBindingKey).toString();
    }

    public boolean equals(Object obj) {
        return obj instanceof DataBinding && toString().equals(obj.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }
}
