package com.fr.base;

/** Text helpers of the template values. */
public class BaseUtils {
    /** Stored text as shown: the escapes "\\n" and "\\t" of a stored value become a new line and a tab. */
    public static String textToString(String text) {
        return text == null ? null : text.replace("\\n", "\n").replace("\\t", "\t");
    }
}
