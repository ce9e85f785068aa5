/*
 * A parameter: a name paired with its current value.
 */
package com.fr.stable;

public interface ParameterProvider {
    String getName();

    Object getValue();
}
