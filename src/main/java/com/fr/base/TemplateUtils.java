package com.fr.base;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

/** Text templates with ${name} placeholders. */
public class TemplateUtils {
    private static volatile String servletURL = "/decision";

    /** Sets the server's servlet URL (context path and servlet path), the value of ${servletURL}. */
    public static void setServletURL(String url) {
        servletURL = url;
    }

    /** The text with ${servletURL} replaced. */
    public static String render(String text) {
        return render(text, new String[]{"servletURL"}, new Object[]{servletURL});
    }

    /** The text with each ${name} replaced by the value at the same index. */
    public static String render(String text, String[] names, Object[] values) {
        String result = text;
        for (int i = 0; i < names.length; i++) {
            result = result.replace("${" + names[i] + "}", String.valueOf(values[i]));
        }
        return result;
    }

    /** The text of a class path resource. */
    public static String readTemplate2String(String path, String charset) throws Exception {
        InputStream in = TemplateUtils.class.getResourceAsStream(path);
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Utils.copyBinaryTo(in, out);
        } finally {
            in.close();
        }
        return out.toString(charset);
    }

    /** Puts each variable's text for its ${name}. */
    public static String renderParameter4Tpl(String tpl, Map<String, Object> vars) throws Exception {
        for (Map.Entry<String, Object> entry : vars.entrySet()) {
            tpl = tpl.replace("${" + entry.getKey() + "}", Utils.objectToString(entry.getValue()));
        }
        return tpl;
    }
}
