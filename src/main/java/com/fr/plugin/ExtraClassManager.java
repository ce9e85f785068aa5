package com.fr.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The plug-in objects registered by the name of their plug-in point. */
public class ExtraClassManager {
    private static final ExtraClassManager INSTANCE = new ExtraClassManager();
    private final Map<String, Object> singles = new ConcurrentHashMap<String, Object>();

    public static ExtraClassManager getInstance() {
        return INSTANCE;
    }

    /** The object registered for the plug-in point; null when none is. */
    public Object getSingle(String name) {
        return singles.get(name);
    }
}
