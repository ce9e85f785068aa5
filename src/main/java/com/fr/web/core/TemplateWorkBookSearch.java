package com.fr.web.core;

import com.fr.main.TemplateWorkBook;
import com.fr.report.stable.fun.Actor;

import java.util.Map;

/**
 * Asked when a template is opened, under MARK_STRING in StableFactory: null means a stored result
 * stands for the request, otherwise the workbook to show.
 */
public interface TemplateWorkBookSearch {
    String MARK_STRING = "TemplateWorkBookSearch";

    TemplateWorkBook search(TemplateWorkBook workbook, Map param, Actor privilege);
}
