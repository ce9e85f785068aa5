/*
 * Keeps three static per-session tables in concurrent maps, shared by every caller in the process:
 * chart sources keyed by id, and lists of attachment and image JSON text. Entries stay until they
 * are removed; clear drops one session's entries from all three tables.
 */
package com.fr.base.chart;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chart caches of the sessions: sources by id, attachments and base64 images. The session iterators go over
 * the live keys and stay valid while sessions are removed.
 */
class CacheWebSource {
    /**
     * Maps each session id to a concurrent map of source id to source.
     */
    private static final Map<String, Map<String, Object>> SOURCES = new ConcurrentHashMap<String, Map<String, Object>>();
    private static final Map<String, List<String>> ATTACHMENTS = new ConcurrentHashMap<String, List<String>>();
    private static final Map<String, List<String>> IMAGES = new ConcurrentHashMap<String, List<String>>();

    static Iterator<String> sessionMapIterator() {
        return SOURCES.keySet().iterator();
    }

    static Iterator<String> attachmentMapIterator() {
        return ATTACHMENTS.keySet().iterator();
    }

    static Iterator<String> imageMapIterator() {
        return IMAGES.keySet().iterator();
    }

    static void putSource(String sessionID, String id, Object source) {
        Map<String, Object> sources = SOURCES.get(sessionID);
        if (sources == null) {
            // putIfAbsent then get: when two threads add a session's first source at once, both
            // use whichever map was stored first, so neither source is lost.
            SOURCES.putIfAbsent(sessionID, new ConcurrentHashMap<String, Object>());
            sources = SOURCES.get(sessionID);
        }
        sources.put(id, source);
    }

    static Object getSource(String sessionID, String id) {
        // The null guards come first because a concurrent map throws on a null key. An unknown
        // session or id gives null.
        Map<String, Object> sources = sessionID == null ? null : SOURCES.get(sessionID);
        return sources == null || id == null ? null : sources.get(id);
    }

    static boolean containsChartSource(String sessionID, String id) {
        // Concurrent maps hold no null values, so null from getSource always means no source.
        return getSource(sessionID, id) != null;
    }

    static void removeSource(String sessionID) {
        SOURCES.remove(sessionID);
    }

    static void removeSource(String sessionID, String id) {
        // Does nothing for an unknown session. A session whose last source is removed keeps an
        // empty map until removeSource(sessionID).
        Map<String, Object> sources = SOURCES.get(sessionID);
        if (sources != null) {
            sources.remove(id);
        }
    }

    static void putAttachment(String sessionID, String json) {
        add(ATTACHMENTS, sessionID, json);
    }

    static void removeAttachment(String sessionID) {
        ATTACHMENTS.remove(sessionID);
    }

    static void putBase64Image(String sessionID, String json) {
        add(IMAGES, sessionID, json);
    }

    static void removeBase64Image(String sessionID) {
        IMAGES.remove(sessionID);
    }

    /** Drops the sources of every session; returns how many sources there were. */
    static int removeAllChartSource() {
        int count = 0;
        // Removing through the map while its key iterator runs is allowed for concurrent maps.
        // Sources added meanwhile may or may not be counted and removed.
        for (Iterator<String> it = sessionMapIterator(); it.hasNext(); ) {
            Map<String, Object> sources = SOURCES.remove(it.next());
            // Another thread may have removed the session in between, giving null, which counts as
            // zero.
            count += sources == null ? 0 : sources.size();
        }
        return count;
    }

    static void clear(String sessionID) {
        removeSource(sessionID);
        removeAttachment(sessionID);
        removeBase64Image(sessionID);
    }

    private static void add(Map<String, List<String>> map, String sessionID, String value) {
        List<String> list = map.get(sessionID);
        if (list == null) {
            // Copy-on-write lists let readers walk a session's list while others append to it.
            map.putIfAbsent(sessionID, new CopyOnWriteArrayList<String>());
            list = map.get(sessionID);
        }
        list.add(value);
    }
}
