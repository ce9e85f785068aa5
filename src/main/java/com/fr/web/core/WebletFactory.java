package com.fr.web.core;

import com.fr.stable.web.Weblet;

import javax.servlet.http.HttpServletRequest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Makes the Weblet of a request that names a template, by the parameter that names it (chartlet, reportlet, ...). */
public class WebletFactory {
    /** Makes a Weblet for a template path. */
    public interface Maker {
        Weblet create(String path);
    }

    /** The report parameter, the one the privilege filters judge. */
    public static final String REPORTLET = "reportlet";

    private static final Map<String, Maker> MAKERS = new ConcurrentHashMap<String, Maker>();

    public static void register(String parameter, Maker maker) {
        MAKERS.put(parameter, maker);
    }

    /** The parameter of the request that names a template, null when none does; a named report comes first. */
    public static String templateParameter(HttpServletRequest req) {
        if (req.getParameter(REPORTLET) != null && MAKERS.containsKey(REPORTLET)) {
            return REPORTLET;
        }
        for (String parameter : MAKERS.keySet()) {
            if (req.getParameter(parameter) != null) {
                return parameter;
            }
        }
        return null;
    }

    public static Weblet createWeblet(HttpServletRequest req) {
        String parameter = templateParameter(req);
        return parameter == null ? null : MAKERS.get(parameter).create(req.getParameter(parameter));
    }
}
