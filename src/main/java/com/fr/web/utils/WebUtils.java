/*
 * Servlet helpers used by the web commands, with no state of their own. They read a parameter that
 * falls back to a request attribute, open a response writer whose declared charset matches its
 * encoding, and tell the device from the User-Agent header. They also copy request parameters into
 * a map for a session record, rebuild the URL that was requested, and stream an HTML page from the
 * classpath.
 */
package com.fr.web.utils;

import com.fr.general.IOUtils;
import com.fr.stable.web.Device;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class WebUtils {
    /** The request parameter, else the request attribute of that name; null when neither is there. */
    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        String value = req.getParameter(name);
        // Only a non-null attribute is turned into text, so a missing attribute stays null instead
        // of becoming the string "null".
        if (value == null && req.getAttribute(name) != null) {
            value = String.valueOf(req.getAttribute(name));
        }
        return value;
    }

    public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
        return createPrintWriter(res, "UTF-8");
    }

    public static PrintWriter createPrintWriter(HttpServletResponse res, String charset) throws IOException {
        res.setCharacterEncoding(charset);
        // A content type the caller has already set is kept, and only an unset one defaults to
        // HTML in the given charset.
        if (res.getContentType() == null) {
            res.setContentType("text/html;charset=" + charset);
        }
        // The writer encodes in the same charset that was declared, so the header and the bytes
        // agree. Output reaches the client only once the caller flushes or closes the writer.
        return new PrintWriter(new OutputStreamWriter(res.getOutputStream(), charset));
    }

    public static Device getDevice(HttpServletRequest req) {
        return Device.fromUserAgent(req.getHeader("User-Agent"));
    }

    /** The request's parameters (first value of each) that a session keeps. */
    public static Map<String, Object> parameters4SessionIDInfor(HttpServletRequest req) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        for (Enumeration<String> names = req.getParameterNames(); names.hasMoreElements(); ) {
            String name = names.nextElement();
            // getParameter gives only the first value of a repeated name, so a=1&a=2 stores a as
            // "1".
            parameters.put(name, req.getParameter(name));
        }
        return parameters;
    }

    /** The URL the request was made to, with its query. */
    public static String getOriginalURL(HttpServletRequest req) {
        String query = req.getQueryString();
        // getRequestURL carries no query, so "?" and the query are added only when one was sent:
        // /view with a=1 gives .../view?a=1.
        return req.getRequestURL() + (query == null ? "" : "?" + query);
    }

    /** Writes the page at that classpath path as HTML. */
    public static void dealWithTemplate(String path, HttpServletResponse res) throws IOException {
        InputStream in = WebUtils.class.getResourceAsStream(path);
        if (in == null) {
            // A path missing from the classpath answers 404, and the body is not written.
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        res.setContentType("text/html;charset=UTF-8");
        try {
            IOUtils.copyBinaryTo(in, res.getOutputStream());
        } finally {
            // The resource stream is closed even when the copy throws.
            in.close();
        }
    }
}
