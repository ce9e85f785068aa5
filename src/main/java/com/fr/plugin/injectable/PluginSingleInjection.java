/*
 * Carries one named object offered by a plug-in, together with the string attributes of its
 * declaration.
 */
package com.fr.plugin.injectable;

import java.util.HashMap;
import java.util.Map;

/** One object a plug-in offers under a name, with the attributes of its declaration. */
public class PluginSingleInjection {
    private final String name;
    private final Object object;
    private final Map<String, String> attributes;

    public PluginSingleInjection(String name, Object object, Map<String, String> attributes) {
        this.name = name;
        this.object = object;
        // A null map becomes an empty one, so getAttribute then returns null instead of throwing.
        // A map that is given is kept as is, so later changes by the caller show through.
        this.attributes = attributes == null ? new HashMap<String, String>() : attributes;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }
}
