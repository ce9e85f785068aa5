package com.fr.json;

/** A JSON value kind, as {@link JSONFactory} creates it. */
public enum JSON {
    OBJECT, ARRAY
}
