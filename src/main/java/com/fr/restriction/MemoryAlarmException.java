package com.fr.restriction;

/** Thrown when a memory or row limit stops a template or a data set. */
public class MemoryAlarmException extends RuntimeException {
    public MemoryAlarmException(String message) {
        super(message);
    }
}
