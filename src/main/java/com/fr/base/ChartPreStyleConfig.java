/*
 * One shared table of chart colour schemes keyed by name, filled at start with a six-colour scheme
 * under "Default". Lookups hand the scheme back as Object.
 */
package com.fr.base;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The chart colour schemes by name; it starts with the default scheme. */
public class ChartPreStyleConfig {
    public static final String DEFAULT = "Default";
    private static final ChartPreStyleConfig INSTANCE = new ChartPreStyleConfig();
    /**
     * A concurrent map, so lookups take no lock; it holds no null keys or values.
     */
    private final Map<String, ChartColorMatching> styles = new ConcurrentHashMap<String, ChartColorMatching>();

    private ChartPreStyleConfig() {
        styles.put(DEFAULT, new ChartColorMatching(DEFAULT, new Color(0x63B2EE), new Color(0x76DA91),
                new Color(0xF8CB7F), new Color(0xF89588), new Color(0x7CD6CF), new Color(0x9192AB)));
    }

    public static ChartPreStyleConfig getInstance() {
        return INSTANCE;
    }

    public boolean containsName(String name) {
        // The null check comes first because the concurrent map throws on a null key.
        return name != null && styles.containsKey(name);
    }

    public Object getPreStyle(String name) {
        return styles.get(name);
    }
}
