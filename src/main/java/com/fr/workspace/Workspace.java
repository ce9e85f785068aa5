/*
 * Keeps a workspace's absolute directory path and a concurrent map of helpers that parts register
 * and look up by class.
 */
package com.fr.workspace;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A workspace directory and the helpers registered in it by type. */
public class Workspace {
    private final String path;
    private final Map<Class<?>, Object> helpers = new ConcurrentHashMap<Class<?>, Object>();

    public Workspace(String path) {
        this.path = new File(path).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    public Object get(Class<?> type) {
        return helpers.get(type);
    }

    public <T> void put(Class<T> type, T helper) {
        // ConcurrentHashMap rejects nulls, so a null type or helper throws. A second put for the
        // same type replaces the first helper.
        helpers.put(type, helper);
    }
}
