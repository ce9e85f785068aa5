package com.fr.plugin;

import com.fr.plugin.injectable.PluginSingleInjection;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A module's plug-in registry. A mounted injection is offered to the module's own hook first; one the hook does not
 * take is kept under its name.
 */
public abstract class AbstractExtraClassManager {
    private final Map<String, Set<Object>> standard = new ConcurrentHashMap<String, Set<Object>>();

    protected abstract boolean mountSpecific(PluginSingleInjection injection);

    protected abstract boolean demountSpecific(PluginSingleInjection injection);

    public synchronized void mount(PluginSingleInjection injection) {
        if (!mountSpecific(injection)) {
            Set<Object> set = standard.get(injection.getName());
            if (set == null) {
                set = new LinkedHashSet<Object>();
                standard.put(injection.getName(), set);
            }
            set.add(injection.getObject());
        }
    }

    public synchronized void demount(PluginSingleInjection injection) {
        if (!demountSpecific(injection)) {
            Set<Object> set = standard.get(injection.getName());
            if (set != null) {
                set.remove(injection.getObject());
            }
        }
    }

    /** The objects mounted under the name, in mount order. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Set<T> getArray(String name) {
        Set<Object> set = standard.get(name);
        return set == null ? new LinkedHashSet<T>() : new LinkedHashSet<T>((Set<T>) set);
    }

    /** The first object mounted under the name that is still mounted; null when none is. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getSingle(String name) {
        Set<Object> set = standard.get(name);
        return set == null || set.isEmpty() ? null : (T) set.iterator().next();
    }
}
