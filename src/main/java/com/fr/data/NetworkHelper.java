package com.fr.data;

import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

/** Request values for the data and privilege parts. */
public class NetworkHelper {
    /** The request parameter (or attribute) of that name, null when there is none. */
    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return WebUtils.getHTTPRequestParameter(req, name);
    }
}
