package com.fr.base;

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
}
