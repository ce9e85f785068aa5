// Stand-in for the licence service: it holds no licence, so every feature check refuses.
package com.fr.license.function;

/** Licensed features of the report server. */
public enum VT4FR {
    Poly, InteractiveChart, DynamicChart, AIOperation;

    /** No licence is held, so no feature is supported. */
    public boolean isSupport() {
        return false;
    }
}
