/*
 * Keeps a static registry of listeners for each event object and calls them in priority order when
 * that event is fired. Events are map keys, so a fired event reaches the listeners of any
 * registered event equal to it by equals and hashCode.
 */
package com.fr.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    private static final Map<Event, List<ListenerAdaptor>> LISTENERS = new ConcurrentHashMap<Event, List<ListenerAdaptor>>();

    public static void listen(Event event, ListenerAdaptor listener) {
        List<ListenerAdaptor> list = LISTENERS.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<ListenerAdaptor>();
            LISTENERS.put(event, list);
        }
        list.add(listener);
    }

    /** Tells the event to its listeners, the highest priority first. */
    public static void fire(Event event) {
        List<ListenerAdaptor> list = LISTENERS.get(event);
        // An event that nobody listens to is dropped.
        if (list == null) {
            return;
        }
        // Sorting a copy leaves the registered list untouched. The sort is stable, so listeners of
        // equal priority run in the order they were added.
        List<ListenerAdaptor> sorted = new ArrayList<ListenerAdaptor>(list);
        Collections.sort(sorted, new Comparator<ListenerAdaptor>() {
            @Override
            public int compare(ListenerAdaptor a, ListenerAdaptor b) {
                // Descending order: for priorities 5 and 1, comparing 1 with 5 gives 5 - 1 = 4, so
                // 5 comes first.
                return b.getPriority() - a.getPriority();
            }
        });
        for (ListenerAdaptor listener : sorted) {
            listener.fire(event);
        }
    }
}
