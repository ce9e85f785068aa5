package com.fr.report.poly;

/** Thrown when the actor running a sheet cannot run poly sheets. */
public class PolyAcessUnsupportedException extends RuntimeException {
    public PolyAcessUnsupportedException(String description) {
        super(description);
    }
}
