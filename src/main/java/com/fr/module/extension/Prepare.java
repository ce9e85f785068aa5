package com.fr.module.extension;

/** A module step run before any module starts. */
public interface Prepare {
    void prepare();
}
