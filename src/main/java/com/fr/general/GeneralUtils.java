package com.fr.general;

public class GeneralUtils {
    public static String objectToString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static Class<?> classForName(String className) throws ClassNotFoundException {
        return Class.forName(className, true, GeneralUtils.class.getClassLoader());
    }
}
