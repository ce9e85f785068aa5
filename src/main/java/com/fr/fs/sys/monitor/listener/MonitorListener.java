package com.fr.fs.sys.monitor.listener;

/** Told when a monitor setting changes. */
public interface MonitorListener {
    void modify(int sign);
}
