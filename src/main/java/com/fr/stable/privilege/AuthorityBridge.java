package com.fr.stable.privilege;

/** A named role as the formulas see it. */
public interface AuthorityBridge {
    String getName();
}
