/*
 * Equality and hashing helpers that compare nested arrays by their contents.
 */
package com.fr.stable;

import java.util.Arrays;

public class AssistUtils {
    public static boolean equals(Object a, Object b) {
        return java.util.Objects.deepEquals(a, b);
    }

    /**
     * Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0.
     */
    public static boolean equals(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    public static int hashCode(Object... values) {
        return Arrays.deepHashCode(values);
    }
}
