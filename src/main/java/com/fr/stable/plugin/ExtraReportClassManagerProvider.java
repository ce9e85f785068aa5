package com.fr.stable.plugin;

import com.fr.report.stable.fun.Actor;

import java.util.Set;

/** The report module's plug-in registry as the base parts see it. */
public interface ExtraReportClassManagerProvider {
    Set<Actor> getActors();
}
