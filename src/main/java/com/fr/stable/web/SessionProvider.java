package com.fr.stable.web;

/** A live session of the session pool. */
public interface SessionProvider {
    String getSessionID();

    long getStartTime();
}
