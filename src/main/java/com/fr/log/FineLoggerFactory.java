package com.fr.log;

/** The program's logger, on the JDK's logging. */
public class FineLoggerFactory {
    private static final FineLogger LOGGER = new FineLogger();

    public static FineLogger getLogger() {
        return LOGGER;
    }
}
