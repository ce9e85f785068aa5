/*
 * A static registry that tells every registered ServletContextListener when the servlet starts and
 * stops, in the order they were added.
 */
package com.fr.stable.web;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The servlet's start and stop, told to the listeners the parts register. */
public class ServletContext {
    /**
     * A copy-on-write list, so listeners can be added while a fire loop runs. Each loop sees the
     * list as it was when the loop began.
     */
    private static final List<ServletContextListener> LISTENERS = new CopyOnWriteArrayList<ServletContextListener>();

    public static void addServletContextListener(ServletContextListener listener) {
        LISTENERS.add(listener);
    }

    public static void fireServletStartListener() {
        // An exception from one listener ends the loop, so the listeners after it are not called.
        for (ServletContextListener listener : LISTENERS) {
            listener.onServletStart();
        }
    }

    public static void fireServletStopListener() {
        for (ServletContextListener listener : LISTENERS) {
            listener.onServletStop();
        }
    }
}
