/*
 * Keeps one in-memory state table per name, created on the first call for that name and shared by
 * every later caller; each table stores a value and an alias for each key, so keys can be found
 * again by alias.
 */
package com.fr.store;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The server's state tables by name, held in memory. */
public class StateHubManager {
    private static final Map<String, StateHubService> SERVICES = new ConcurrentHashMap<String, StateHubService>();

    /** The table of that name; the same one for every caller. */
    public static synchronized StateHubService applyForService(String name) {
        // The synchronized method makes check-and-create one step, so concurrent first callers for
        // a name get the same table.
        StateHubService service = SERVICES.get(name);
        if (service == null) {
            service = new MemoryStateHub();
            SERVICES.put(name, service);
        }
        return service;
    }

    private static class MemoryStateHub implements StateHubService {
        private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
        private final Map<String, String> aliases = new ConcurrentHashMap<String, String>();

        /**
         * Both maps are ConcurrentHashMaps, so the key, alias and value must each be non-null.
         */
        public void put(String key, String alias, Object value) {
            values.put(key, value);
            aliases.put(key, alias);
        }

        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            return (T) values.get(key);
        }

        public void delete(String key) {
            values.remove(key);
            aliases.remove(key);
        }

        public Set<String> keysOfSameAlias(String alias) {
            Set<String> keys = new HashSet<String>();
            // This is a linear scan over all keys; a null alias matches nothing and gives an empty
            // set.
            for (Map.Entry<String, String> entry : aliases.entrySet()) {
                if (entry.getValue().equals(alias)) {
                    keys.add(entry.getKey());
                }
            }
            return keys;
        }
    }
}
