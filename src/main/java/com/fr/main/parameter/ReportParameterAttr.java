package com.fr.main.parameter;

/** The parameter panel of a template. */
public class ReportParameterAttr {
}
