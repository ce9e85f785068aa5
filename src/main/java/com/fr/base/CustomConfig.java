package com.fr.base;

/** Server display settings: whether the screen's resolution scales the output (on unless -Dfr.screenScale=false). */
public class CustomConfig {
    private static final CustomConfig INSTANCE = new CustomConfig();

    public static CustomConfig getInstance() {
        return INSTANCE;
    }

    public boolean isScreenScaleEnabled() {
        return !"false".equals(System.getProperty("fr.screenScale"));
    }
}
