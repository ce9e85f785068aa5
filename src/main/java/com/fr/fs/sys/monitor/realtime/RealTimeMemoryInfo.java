/*
 * Keeps a bounded, oldest-first window of memory samples for the monitor chart and logs each
 * sample as it is added.
 */
package com.fr.fs.sys.monitor.realtime;

import com.fr.log.FineLoggerFactory;

import java.util.ArrayDeque;
import java.util.Deque;

/** The latest memory samples (time, used bytes, max bytes) for the monitor's chart. */
public class RealTimeMemoryInfo {
    /**
     * RealTimeCPUInfo uses this cap as well, so the two charts hold the same number of points.
     */
    public static final int MAX_POINTS = 120;
    private static final RealTimeMemoryInfo INSTANCE = new RealTimeMemoryInfo();
    private final Deque<long[]> points = new ArrayDeque<long[]>();

    public static RealTimeMemoryInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void addMemoryInfo(long time, long used, long max) {
        // The oldest point goes before the append, so the window never exceeds 120 points.
        if (points.size() == MAX_POINTS) {
            points.removeFirst();
        }
        points.addLast(new long[]{time, used, max});
        // Shifting right by 20 divides by 1,048,576 and rounds down, so 1,610,612,736 bytes logs
        // as 1536MB.
        FineLoggerFactory.getLogger().info("Monitor sample: memory used {}MB of {}MB", used >> 20, max >> 20);
    }
}
