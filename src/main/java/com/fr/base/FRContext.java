package com.fr.base;

import com.fr.log.FineLogger;
import com.fr.log.FineLoggerFactory;

public class FRContext {
    public static FineLogger getLogger() {
        return FineLoggerFactory.getLogger();
    }

    /** The company name set for the server (system property fr.company), empty when none is set. */
    public static String getCompanyName() {
        return System.getProperty("fr.company", "");
    }
}
