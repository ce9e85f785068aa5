package com.fr.web.attr;

/** The web page settings of a template. */
public class ReportWebAttr {
}
