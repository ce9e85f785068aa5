package com.fr.base;

/** Text templates with ${name} placeholders. */
public class TemplateUtils {
    /** The text with each ${name} replaced by the value at the same index. */
    public static String render(String text, String[] names, Object[] values) {
        String result = text;
        for (int i = 0; i < names.length; i++) {
            result = result.replace("${" + names[i] + "}", String.valueOf(values[i]));
        }
        return result;
    }
}
