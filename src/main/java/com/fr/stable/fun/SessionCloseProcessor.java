package com.fr.stable.fun;

/** Plug-in point called after the timed sweep of the sessions. */
public interface SessionCloseProcessor {
    void actionAfterSessionClose();
}
