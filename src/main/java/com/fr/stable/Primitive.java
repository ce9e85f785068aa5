package com.fr.stable;

/** Marker values a computation gives where it has none. */
public final class Primitive {
    public static final Primitive NULL = new Primitive("NULL");
    private final String name;

    private Primitive(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
