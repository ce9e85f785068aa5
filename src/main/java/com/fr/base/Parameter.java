/*
 * An immutable pair of a parameter name and its value, in the form the calculator's parameter
 * provider reads.
 */
package com.fr.base;

import com.fr.stable.ParameterProvider;

/** A named parameter value. */
public class Parameter implements ParameterProvider {
    private final String name;
    private final Object value;

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
