package com.fr.report.fun;

import com.fr.stable.web.RequestCMDReceiver;

/** A command of the report pages (submit, export...), mounted in the report plug-in registry under XML_TAG. */
public interface FormatActionProvider extends RequestCMDReceiver {
    String XML_TAG = "FormatActionProvider";
}
