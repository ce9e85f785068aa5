package com.fr.fs.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered platform listeners; the start calls {@link #fireAfterStart()} once the server is up. */
public class PlateContext {
    private static final List<PlateListener> LISTENERS = new CopyOnWriteArrayList<PlateListener>();

    public static void addPlateListener(PlateListener listener) {
        LISTENERS.add(listener);
    }

    public static void fireAfterStart() {
        for (PlateListener listener : LISTENERS) {
            listener.onAfterStart();
        }
    }
}
