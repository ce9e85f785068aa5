package com.fr.fs.sys.monitor.context;

import com.fr.fs.sys.monitor.listener.MonitorListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of the monitor settings. */
public class MemoryContext {
    /** Sign of a change of the sampling interval. */
    public static final int INTERVAL_CHANGED = 1;
    private static final List<MonitorListener> LISTENERS = new CopyOnWriteArrayList<MonitorListener>();

    public static void addMonitorListener(MonitorListener listener) {
        LISTENERS.add(listener);
    }

    public static void fireMonitorListener(int sign) {
        for (MonitorListener listener : LISTENERS) {
            listener.modify(sign);
        }
    }
}
