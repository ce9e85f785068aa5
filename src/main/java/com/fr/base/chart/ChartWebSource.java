/*
 * Session-scoped facade over CacheWebSource for chart web resources: chart sources keyed by
 * session and uuid, plus attachments and base64 images per session. Writes are dropped when
 * SessionPoolManager does not know the session. A background timer walks the cache's session keys
 * and purges all three kinds of entry for sessions that have ended, so data from expired sessions
 * does not build up.
 */
package com.fr.base.chart;

import com.fr.web.core.SessionPoolManager;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 图表Web资源相关，包括文件资源，图片资源
 */
public class ChartWebSource {
    /**
     * Drives the ended-session sweep scheduled in the static block below.
     */
    private static Timer MEMORY_LEAK_CHECK_TIMER = new Timer();
    /**
     * Sweep delay and period in milliseconds: 1000 * 60 * 2 = 120000.
     */
    private static long CHECK_TIME = 1000 * 60 * 2;

    static {
        // The sweep runs every two minutes, the first time two minutes after this class is loaded.
        MEMORY_LEAK_CHECK_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                // Any Throwable is caught so the task never throws out of run, which keeps the
                // timer's later runs scheduled.
                try {
                    checkSession(CacheWebSource.sessionMapIterator());
                    checkSession(CacheWebSource.attachmentMapIterator());
                    checkSession(CacheWebSource.imageMapIterator());
                } catch (Throwable ignored) {
                }
            }
        }, CHECK_TIME, CHECK_TIME);
    }

    /**
     * Checks each session key the iterator yields; removeSessionID decides for each key whether to
     * purge.
     */
    private static void checkSession(Iterator<String> strings) {
        while (strings.hasNext()) {
            removeSessionID(strings.next());
        }
    }

    /**
     * Only sessions missing from the session pool are purged, and then all three kinds of cached
     * data are removed for them.
     */
    private static void removeSessionID(String sessionID) {
        if (!SessionPoolManager.hasSessionID(sessionID)) {
            CacheWebSource.removeBase64Image(sessionID);
            CacheWebSource.removeAttachment(sessionID);
            CacheWebSource.removeSource(sessionID);
        }
    }

    public static void putChartSource(String sessionID, String uuid, Object object) {
        // Skips sessions the pool does not know, so nothing is cached that the sweep would only
        // remove later.
        if (!SessionPoolManager.hasSessionID(sessionID)) {
            return;
        }
        CacheWebSource.putSource(sessionID, uuid, object);
    }

    /**
     * Reads do not check the session pool; they return whatever the cache still holds.
     */
    public static Object getChartSource(String sessionID, String uuid) {
        return CacheWebSource.getSource(sessionID, uuid);
    }

    public static void putAttachment(String sessionID, String chartJson) {
        if (!SessionPoolManager.hasSessionID(sessionID)) {
            return;
        }
        CacheWebSource.putAttachment(sessionID, chartJson);
    }

    public static void putBase64Image(String sessionID, String chartJson) {
        if (!SessionPoolManager.hasSessionID(sessionID)) {
            return;
        }
        CacheWebSource.putBase64Image(sessionID, chartJson);
    }


    public static void removeAttachment(String sessionID) {
        CacheWebSource.removeAttachment(sessionID);
    }

    public static void removeBase64Image(String sessionID) {
        CacheWebSource.removeBase64Image(sessionID);
    }

    public static int removeAllChartSource() {
        return CacheWebSource.removeAllChartSource();
    }

    public static BaseChartPainter getChartPainter(String sessionID, String uid) {
        // Same lookup as getChartSource, cast to BaseChartPainter, so a stored object of another
        // type fails with ClassCastException.
        return (BaseChartPainter) CacheWebSource.getSource(sessionID, uid);
    }

    public static void removeChartSource(String sessionID, String uid) {
        CacheWebSource.removeSource(sessionID, uid);
    }

    public static void clear(String sessionID) {
        CacheWebSource.clear(sessionID);
    }

    public static boolean containsChartSource(String sessionID, String uuid) {
        return CacheWebSource.containsChartSource(sessionID, uuid);
    }
}
