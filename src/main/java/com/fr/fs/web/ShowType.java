package com.fr.fs.web;

/** How a task's result is shown when opened. */
public enum ShowType {
    NONE(0), PAGE(1), WRITE(2);

    private final int value;

    ShowType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The type of the value; null or an unknown value is NONE. */
    public static ShowType parse(Integer value) {
        for (ShowType type : values()) {
            if (value != null && type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
