package com.fr.restriction;

/** Thrown when a request would use more than the server allows. */
public class MemoryAlarmException extends RuntimeException {
    public MemoryAlarmException(String message) {
        super(message);
    }
}
