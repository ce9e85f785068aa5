package com.fr.plugin.chart;

import com.fr.general.Inter;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;
import com.fr.web.core.TemplateSessionIDInfo;

import javax.servlet.http.HttpServletRequest;
import java.util.Locale;

/** Common keys of a chart's web JSON. */
public class ToJSONHelper {
    public static final String EMPTY_DATA_TIP = "Fine-Engine_Chart_Empty_Data";
    private static final String[] LOCALE_KEYS = {EMPTY_DATA_TIP, "Fine-Engine_Chart_Export_Image", "Fine-Engine_Chart_Refresh"};

    /** The text shown when the chart has no data, with the id of the chart it belongs to. */
    public static void addEmptyDataTip(JSONObject res, Repository repo, String chartID) throws JSONException {
        res.put("emptyDataTip", JSONObject.create().put("chartID", chartID).put("content", Inter.getLocText(EMPTY_DATA_TIP)));
    }

    /** The localized strings the chart script shows, by key. */
    public static void addStringLocale(Repository repo, JSONObject res) throws JSONException {
        JSONObject strings = JSONObject.create();
        for (String key : LOCALE_KEYS) {
            strings.put(key, Inter.getLocText(key));
        }
        res.put("stringLocale", strings);
    }

    /** The request's locale; the server's when there is no request. The session holds none of its own. */
    public static Locale getLocale(TemplateSessionIDInfo sessionIDInfo, HttpServletRequest req) {
        return req == null ? Locale.getDefault() : req.getLocale();
    }
}
