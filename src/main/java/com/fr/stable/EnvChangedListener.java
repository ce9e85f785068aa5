/*
 * A callback with a single no-argument notification, envChanged.
 */
package com.fr.stable;

public interface EnvChangedListener {
    void envChanged();
}
