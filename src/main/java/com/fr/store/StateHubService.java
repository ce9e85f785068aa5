package com.fr.store;

import java.util.Set;

/** A table of shared state: values by key, each key filed under an alias. */
public interface StateHubService {
    void put(String key, String alias, Object value);

    <T> T get(String key);

    void delete(String key);

    Set<String> keysOfSameAlias(String alias);
}
