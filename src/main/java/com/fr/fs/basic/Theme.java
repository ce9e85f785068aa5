/*
 * Describes a theme by its name and a custom flag, plus a style path and a script path that
 * callers set. Only name and custom are written to and read from XML, and createJSONObject exposes
 * the same two fields; the paths live only in memory.
 */
package com.fr.fs.basic;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * A theme object, which contains information like stylePath, jsPath, custom.
 */
public class Theme implements XMLable {
    public static final String XML_TAG = "fstheme";
    private String name;

    private boolean custom;
    private String stylePath;
    private String jsPath;

    public Theme() {
    }

    public Theme(String name) {
        this.name = name;
    }
    public Theme(String name, boolean custom) {
        this.name = name;
        this.custom = custom;
    }





    public String getName() {
        return name;
    }

    public boolean isCustom() {
        return custom;
    }

    public JSONObject createJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("isCustom", custom);
        jo.put("name", name);
        return jo;
    }
    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public String getJavaScriptPath() {
        return jsPath;
    }

    public void setJavaScriptPath(String jsPath) {
        this.jsPath = jsPath;
    }

    public String getStylePath() {
        return this.stylePath;
    }

    public void setStylePath(String stylePath) {
        this.stylePath = stylePath;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // Other tags are ignored; a missing name reads as "default" and a missing custom flag
            // as false.
            if (tagName.equals(Theme.XML_TAG)) {
                this.name = reader.getAttrAsString("name", "default");
                this.custom = reader.getAttrAsBoolean("custom", false);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("name", name);
        // custom is written only when true; on reading, a missing flag falls back to false.
        if(this.custom){
            writer.attr("custom",true);
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        // When allowed, Object.clone copies the four fields as they are.
        return super.clone();
    }


}
