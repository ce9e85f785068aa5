package com.fr.stable.script;

/** A key of a value kept in a calculator's attributes. */
public final class CalculatorKey {
    private final String name;

    private CalculatorKey(String name) {
        this.name = name;
    }

    public static CalculatorKey createKey(String name) {
        return new CalculatorKey(name);
    }

    public String toString() {
        return name;
    }
}
