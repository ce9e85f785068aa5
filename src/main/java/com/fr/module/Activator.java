package com.fr.module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A module of the server, started and stopped by the start. Modules share singletons and add to shared lists by key. */
public abstract class Activator {
    private static final Map<Class<?>, Object> SINGLETONS = new ConcurrentHashMap<Class<?>, Object>();
    private static final Map<Object, List<Object>> MUTABLES = new ConcurrentHashMap<Object, List<Object>>();

    public abstract void start();

    public abstract void stop();

    /** Offers an object to the modules under its type. */
    public static <T> void registerSingleton(Class<T> type, T object) {
        SINGLETONS.put(type, object);
    }

    /** The object offered under the type, null when none is. */
    protected <T> T leftFindSingleton(Class<T> type) {
        return type.cast(SINGLETONS.get(type));
    }

    protected void addMutable(Object key, Object[] values) {
        List<Object> list = MUTABLES.get(key);
        if (list == null) {
            list = new ArrayList<Object>();
            MUTABLES.put(key, list);
        }
        list.addAll(Arrays.asList(values));
    }

    /** What the modules have added under the key. */
    public static List<Object> getMutables(Object key) {
        List<Object> list = MUTABLES.get(key);
        return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
    }
}
