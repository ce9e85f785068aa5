package com.fr.extended.chart;

import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

/** Writes a chart's hyperlinks and the parameters they get from a clicked point. */
public class ToHyperlinkJSONHelper {

    /** Nothing is written without links; otherwise "hyperlink" holds the links in order and the parameter formulas by name. */
    public static void addJSON(Repository repo, JSONObject res, NameJavaScriptGroup group, HyperLinkPara[] paras) throws JSONException {
        if (group == null || group.size() == 0) {
            return;
        }
        JSONArray links = JSONArray.create();
        for (int i = 0; i < group.size(); i++) {
            links.put(JSONObject.create().put("name", group.getName(i)).put("script", group.getScript(i)));
        }
        JSONObject parameters = JSONObject.create();
        for (int i = 0; paras != null && i < paras.length; i++) {
            parameters.put(paras[i].getName(), paras[i].getFormulaContent());
        }
        res.put("hyperlink", JSONObject.create().put("links", links).put("paras", parameters));
    }
}
