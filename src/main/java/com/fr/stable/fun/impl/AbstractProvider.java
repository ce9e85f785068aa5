package com.fr.stable.fun.impl;

/** Base of a plug-in's provider: the API level it was written for and the mark that tells it apart. */
public abstract class AbstractProvider {
    public abstract int currentAPILevel();

    public String mark4Provider() {
        return getClass().getName();
    }
}
