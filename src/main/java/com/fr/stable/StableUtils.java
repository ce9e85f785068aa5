package com.fr.stable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StableUtils {
    /** Joins path parts with single slashes; backslashes become slashes. */
    public static String pathJoin(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            part = part.replace('\\', '/');
            if (sb.length() > 0) {
                boolean slashEnd = sb.charAt(sb.length() - 1) == '/';
                boolean slashStart = part.startsWith("/");
                if (slashEnd && slashStart) {
                    part = part.substring(1);
                } else if (!slashEnd && !slashStart) {
                    sb.append('/');
                }
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** The non-empty segments of a path split on slashes and backslashes. */
    public static String[] pathSplit(String path) {
        List<String> result = new ArrayList<String>();
        if (path != null) {
            for (String segment : path.split("[/\\\\]")) {
                if (segment.length() > 0) {
                    result.add(segment);
                }
            }
        }
        return result.toArray(new String[0]);
    }

    public static String join(Object[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; items != null && i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    /** The file name of a path, without its extension. */
    public static String getFileNameWithOutPostfix(String path) {
        String[] segments = pathSplit(path);
        String name = segments.length == 0 ? StringUtils.EMPTY : segments[segments.length - 1];
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** A formula is text that starts with '='. */
    public static boolean canBeFormula(String text) {
        return text != null && text.startsWith("=");
    }

    /** The value of a field, private or not, declared by the object's class or one of its superclasses. */
    public static Object getPrivateFieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
