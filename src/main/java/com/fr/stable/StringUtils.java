/*
 * Null-tolerant string tests and joining: null counts as empty, as blank, and as length zero.
 */
package com.fr.stable;

public class StringUtils {
    public static final String EMPTY = "";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Whitespace-only text is also blank, because trim strips every character up to U+0020.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static int getLength(String s) {
        return s == null ? 0 : s.length();
    }

    /** Joins the strings with the separator; null items are left out. */
    public static String join(String separator, String[] items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (item == null) {
                    continue;
                }
                // The check is on the builder's length, not on an index. So leading empty strings
                // add no separator: {"", "b"} gives "b", while {"a", "", "b"} gives "a,,b".
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
