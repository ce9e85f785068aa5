package com.fr.schedule.util;

/** When a triggered task runs: always, when executeFormula is true, or when executeClass allows it. */
public enum ExecuteType {
    NOLIMIT(0), FORMULA(1), CLASS(2);

    private final int value;

    ExecuteType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The type of the value; an unknown value is NOLIMIT. */
    public static ExecuteType parse(int value) {
        for (ExecuteType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NOLIMIT;
    }
}
