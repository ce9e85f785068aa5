package com.fr.base.chart;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The chart sources, attachments and base64 images of each session, in memory. */
public class CacheWebSource {
    private static final Map<String, Map<String, Object>> SOURCES = new ConcurrentHashMap<String, Map<String, Object>>();
    private static final Map<String, String> ATTACHMENTS = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> IMAGES = new ConcurrentHashMap<String, String>();

    public static Iterator<String> sessionMapIterator() {
        return SOURCES.keySet().iterator();
    }

    public static Iterator<String> attachmentMapIterator() {
        return ATTACHMENTS.keySet().iterator();
    }

    public static Iterator<String> imageMapIterator() {
        return IMAGES.keySet().iterator();
    }

    public static void putSource(String sessionID, String uuid, Object object) {
        Map<String, Object> map = SOURCES.get(sessionID);
        if (map == null) {
            map = new ConcurrentHashMap<String, Object>();
            SOURCES.put(sessionID, map);
        }
        map.put(uuid, object);
    }

    public static Object getSource(String sessionID, String uuid) {
        Map<String, Object> map = SOURCES.get(sessionID);
        return map == null ? null : map.get(uuid);
    }

    public static boolean containsChartSource(String sessionID, String uuid) {
        return getSource(sessionID, uuid) != null;
    }

    public static void removeSource(String sessionID) {
        SOURCES.remove(sessionID);
    }

    public static void removeSource(String sessionID, String uuid) {
        Map<String, Object> map = SOURCES.get(sessionID);
        if (map != null) {
            map.remove(uuid);
        }
    }

    public static void putAttachment(String sessionID, String chartJson) {
        ATTACHMENTS.put(sessionID, chartJson);
    }

    public static void removeAttachment(String sessionID) {
        ATTACHMENTS.remove(sessionID);
    }

    public static void putBase64Image(String sessionID, String chartJson) {
        IMAGES.put(sessionID, chartJson);
    }

    public static void removeBase64Image(String sessionID) {
        IMAGES.remove(sessionID);
    }

    public static void clear(String sessionID) {
        removeSource(sessionID);
        removeAttachment(sessionID);
        removeBase64Image(sessionID);
    }

    /** Drops every session's sources, attachments and images; returns how many sessions had sources. */
    public static int removeAllChartSource() {
        int count = SOURCES.size();
        SOURCES.clear();
        ATTACHMENTS.clear();
        IMAGES.clear();
        return count;
    }
}
