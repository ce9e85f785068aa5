package com.fr.stable.unit;

/** Reads lengths stored by old template versions. */
public class UnitUtils {
    /** A length written as a decimal count of inches. */
    public static UNIT unit4CompatibleInchDV(String inches) {
        return FU.getInstance(Math.round(Double.parseDouble(inches) * FU.FU_PER_INCH));
    }

    /** A length written as a decimal count of millimetres. */
    public static UNIT unit4CompatibleMMDV(String mm) {
        return FU.getInstance(Math.round(Double.parseDouble(mm) * FU.FU_PER_INCH / 25.4));
    }
}
