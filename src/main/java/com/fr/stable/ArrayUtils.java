/*
 * Null-tolerant array checks: a null array counts as empty and contains nothing.
 */
package com.fr.stable;

import com.fr.general.ComparatorUtils;

public class ArrayUtils {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean contains(Object[] array, Object value) {
        if (array != null) {
            for (Object item : array) {
                // ComparatorUtils.equals decides what counts as a match for objects.
                if (ComparatorUtils.equals(item, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The int overload compares with plain ==, and a null array gives false.
     */
    public static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
