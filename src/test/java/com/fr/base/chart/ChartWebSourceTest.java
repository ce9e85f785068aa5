/*
 * Tests ChartWebSource's per-session chart cache against SessionPoolManager. Data is kept only for
 * sessions registered in the pool. A sweep drops the entries of sessions that have left the pool,
 * and removeAllChartSource clears the cache while leaving the sessions open. open registers a
 * provider with a fixed ID and returns the ID the pool answers, which the tests then use as the
 * cache key.
 */
package com.fr.base.chart;

import com.fr.stable.web.SessionProvider;
import com.fr.web.core.SessionPoolManager;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChartWebSourceTest {
    private static String open(final String id) {
        return SessionPoolManager.register(new SessionProvider() {
            public String getSessionID() {
                return id;
            }

            public long getStartTime() {
                return 0;
            }
        });
    }

    @Test
    public void putsForSessionsOutsideThePoolAreDropped() {
        // cws-none was never registered in the pool, so this put is dropped.
        ChartWebSource.putChartSource("cws-none", "a", "x");
        assertFalse(ChartWebSource.containsChartSource("cws-none", "a"));
        ChartWebSource.putChartSource(open("cws-live"), "a", "x");
        assertEquals("x", ChartWebSource.getChartSource("cws-live", "a"));
    }

    @Test
    public void sweepClearsOnlySessionsGoneFromThePoolAndSurvivesItsOwnRemovals() throws Exception {
        for (String id : new String[]{"cws-1", "cws-2", "cws-3"}) {
            ChartWebSource.putChartSource(open(id), "chart", id);
            ChartWebSource.putAttachment(id, "{}");
        }
        SessionPoolManager.closeSession("cws-1");
        SessionPoolManager.closeSession("cws-3");
        // checkSession is private and is reached by reflection. It runs once over the chart-source
        // map and once over the attachment map, and it must not fail when it removes entries while
        // walking them.
        Method check = ChartWebSource.class.getDeclaredMethod("checkSession", Iterator.class);
        check.setAccessible(true);
        check.invoke(null, CacheWebSource.sessionMapIterator());
        check.invoke(null, CacheWebSource.attachmentMapIterator());
        assertNull(ChartWebSource.getChartSource("cws-1", "chart"));
        assertNull(ChartWebSource.getChartSource("cws-3", "chart"));
        assertEquals("cws-2", ChartWebSource.getChartSource("cws-2", "chart"));
        for (Iterator<String> it = CacheWebSource.attachmentMapIterator(); it.hasNext(); ) {
            assertFalse(it.next().matches("cws-[13]"));
        }
    }

    @Test
    public void removeAllChartSourceCountsTheSourcesItDrops() {
        // Clearing first makes the count below cover only this test's entries, whatever earlier
        // tests cached.
        ChartWebSource.removeAllChartSource();
        ChartWebSource.putChartSource(open("cws-a"), "x", 1);
        ChartWebSource.putChartSource("cws-a", "y", 2);
        // Two sources under one session count as 2, and the session itself stays in the pool.
        assertEquals(2, ChartWebSource.removeAllChartSource());
        assertTrue(SessionPoolManager.hasSessionID("cws-a"));
        assertNull(ChartWebSource.getChartSource("cws-a", "x"));
    }
}
