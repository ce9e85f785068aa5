package com.fr.fs.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The platform's plug-in points: at most one object registered under each point's name. */
public class ExtraPlatformClassManager {
    private static final ExtraPlatformClassManager INSTANCE = new ExtraPlatformClassManager();
    private final Map<String, Object> singles = new ConcurrentHashMap<String, Object>();

    public static ExtraPlatformClassManager getInstance() {
        return INSTANCE;
    }

    /** The object registered under the name, null when none is. */
    public Object getSingle(String name) {
        return singles.get(name);
    }

    /** Registers the object under the name; null removes what is there. */
    public void registerSingle(String name, Object single) {
        if (single == null) {
            singles.remove(name);
        } else {
            singles.put(name, single);
        }
    }
}
