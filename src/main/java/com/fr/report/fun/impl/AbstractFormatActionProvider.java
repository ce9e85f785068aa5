package com.fr.report.fun.impl;

import com.fr.report.fun.FormatActionProvider;

/** Base of the report page commands. */
public abstract class AbstractFormatActionProvider implements FormatActionProvider {
}
