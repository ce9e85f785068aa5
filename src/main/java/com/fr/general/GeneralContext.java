/*
 * Holds a process-wide list of environment-change listeners. fireEnvChangedListener calls each one
 * on the caller's thread in the order they were added. The copy-on-write list lets a listener be
 * added while a fire is going over a snapshot.
 */
package com.fr.general;

import com.fr.stable.EnvChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of an environment change; {@link #fireEnvChangedListener()} calls them. */
public class GeneralContext {
    private static final List<EnvChangedListener> LISTENERS = new CopyOnWriteArrayList<EnvChangedListener>();

    public static void addEnvChangedListener(EnvChangedListener listener) {
        LISTENERS.add(listener);
    }

    public static void fireEnvChangedListener() {
        for (EnvChangedListener listener : LISTENERS) {
            listener.envChanged();
        }
    }
}
