package com.fr.stable.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Where the parts register the objects and XML classes that other parts look up by a mark. */
public class StableFactory {
    private static final Map<String, Object> MARKED = new ConcurrentHashMap<String, Object>();
    private static final Map<String, Class<?>> XML_CLASSES = new ConcurrentHashMap<String, Class<?>>();

    public static void registerMarkedObject(String mark, Object object) {
        MARKED.put(mark, object);
    }

    /** The object registered under the mark when it is of the type, else null. */
    public static <T> T getMarkedObject(String mark, Class<T> type) {
        Object object = MARKED.get(mark);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /** As {@link #getMarkedObject}; a registered class is instantiated. */
    public static <T> T getMarkedInstanceObjectFromClass(String mark, Class<T> type) {
        Object object = MARKED.get(mark);
        if (object instanceof Class) {
            try {
                object = ((Class<?>) object).newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return type.isInstance(object) ? type.cast(object) : null;
    }

    public static void registerXMLDescription(String tag, Class<?> type) {
        XML_CLASSES.put(tag, type);
    }

    /** A new object of the class registered for an XML tag, null when none is. */
    public static Object createXmlObject(String tag) {
        Class<?> type = XML_CLASSES.get(tag);
        try {
            return type == null ? null : type.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
