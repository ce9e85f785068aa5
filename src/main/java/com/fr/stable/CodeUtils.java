package com.fr.stable;

/**
 * The page's escaping of non-ASCII text: every character above 127, and '[' itself, is sent as
 * its hexadecimal code in square brackets, e.g. {@code [4e2d]}.
 */
public class CodeUtils {
    public static String cjkDecode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int end = c == '[' ? text.indexOf(']', i) : -1;
            if (end > i + 1) {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 1, end), 16));
                    i = end;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the bracket
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** Text from the page, such as a template path, with its escapes undone. */
    public static String decodeText(String text) {
        return cjkDecode(text);
    }
}
