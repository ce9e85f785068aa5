package com.fr.js;

/** How a linked chart appears. */
public enum LinkAnimateType {
    NONE("none");

    private final String type;

    LinkAnimateType(String type) {
        this.type = type;
    }

    public String getStringType() {
        return type;
    }

    /** The type of that text; NONE for an unknown or empty text. */
    public static LinkAnimateType parse(String text) {
        for (LinkAnimateType value : values()) {
            if (value.type.equals(text)) {
                return value;
            }
        }
        return NONE;
    }
}
