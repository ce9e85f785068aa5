package com.fr.intelligence;

/** An error the server reports to the user with an error code. */
public abstract class IntelligenceRuntimeException extends RuntimeException {
    protected IntelligenceRuntimeException(String message) {
        super(message);
    }

    public abstract String errorCode();
}
