package com.fr.fs.sys.monitor.realtime;

import com.fr.log.FineLoggerFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** The latest CPU samples (time, busy fraction 0-1 averaged over the processors) for the monitor's chart. */
public class RealTimeCPUInfo {
    private static final RealTimeCPUInfo INSTANCE = new RealTimeCPUInfo();
    private final Deque<double[]> points = new ArrayDeque<double[]>();

    public static RealTimeCPUInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void addCpuInfo(long time, double fraction) {
        if (points.size() == RealTimeMemoryInfo.MAX_POINTS) {
            points.removeFirst();
        }
        points.addLast(new double[]{time, fraction});
        FineLoggerFactory.getLogger().info("Monitor sample: cpu {}%", Math.round(fraction * 1000) / 10.0);
    }

    /** The samples, oldest first. */
    public synchronized List<double[]> getPoints() {
        return new ArrayList<double[]>(points);
    }
}
