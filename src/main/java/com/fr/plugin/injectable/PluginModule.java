package com.fr.plugin.injectable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The modules plug-ins can extend; each has one agent that takes their injections. */
public enum PluginModule {
    ExtraReport;

    private static final Map<PluginModule, Object> AGENTS = new ConcurrentHashMap<PluginModule, Object>();

    public static void registerAgent(PluginModule module, Object agent) {
        AGENTS.put(module, agent);
    }

    public static Object getAgent(PluginModule module) {
        return AGENTS.get(module);
    }
}
