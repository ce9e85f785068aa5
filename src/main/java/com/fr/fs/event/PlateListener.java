package com.fr.fs.event;

/** A listener of the platform's life cycle. */
public interface PlateListener {
    /** Called once the local server has started. */
    void onAfterStart();
}
