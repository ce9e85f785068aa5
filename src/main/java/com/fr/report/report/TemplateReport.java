package com.fr.report.report;

import com.fr.report.stable.fun.Actor;

import java.util.Map;

/** A template sheet; executing it with parameters gives a computed sheet. */
public interface TemplateReport extends Report {
    ResultReport execute(Map<String, Object> parameters, Actor actor);
}
