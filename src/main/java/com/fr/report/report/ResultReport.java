package com.fr.report.report;

/** A computed sheet. */
public interface ResultReport extends Report {
}
