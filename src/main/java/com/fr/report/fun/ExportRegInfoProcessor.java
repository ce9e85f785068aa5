package com.fr.report.fun;

/** A plug-in that adds registration information to exports. */
public interface ExportRegInfoProcessor {
}
