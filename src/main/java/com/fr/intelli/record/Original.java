package com.fr.intelli.record;

/** Where a recorded function comes from. */
public enum Original {
    EMBED
}
