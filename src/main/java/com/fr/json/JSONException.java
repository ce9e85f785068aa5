package com.fr.json;

/** Unchecked JSON error: callers need neither catch nor declare it. */
public class JSONException extends RuntimeException {
    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
