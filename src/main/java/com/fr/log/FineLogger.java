/*
 * Sends messages to the JDK logger named com.fr, filling {} placeholders before logging. Debug,
 * info and warn map to FINE, INFO and WARNING; the error methods take no arguments and log the
 * message as it is, optionally with its throwable.
 */
package com.fr.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Messages may hold {} placeholders, filled from the arguments in order. */
public class FineLogger {
    private final Logger logger = Logger.getLogger("com.fr");

    /**
     * Fills placeholders left to right: "a {} b {}" with the single argument 1 gives "a 1 b {}",
     * and arguments beyond the last placeholder are dropped.
     */
    private static String format(String message, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(message, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(message.substring(from)).toString();
    }

    public void debug(String message, Object... args) {
        // String.valueOf turns a null message into "null" instead of failing in format.
        logger.fine(format(String.valueOf(message), args));
    }

    public void info(String message, Object... args) {
        logger.info(format(String.valueOf(message), args));
    }

    public void warn(String message, Object... args) {
        logger.warning(format(String.valueOf(message), args));
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }
}
