/*
 * Small helpers for null-safe text, class loading through this class's loader, and building a
 * formula's parameter order.
 */
package com.fr.general;

import com.fr.base.BaseFormula;
import com.fr.script.Calculator;

import java.util.List;

public class GeneralUtils {
    public static String objectToString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static Class<?> classForName(String className) throws ClassNotFoundException {
        return Class.forName(className, true, GeneralUtils.class.getClassLoader());
    }

    /** Adds the parameters the formula reads that the sequence lacks, in order. */
    public static void dealBuidExecuteSequence(BaseFormula formula, List sequence, Calculator calculator) {
        // Keeps the existing order and skips names already present: a sequence [a] with dependence
        // [b, a] becomes [a, b].
        for (String name : formula.dependence(calculator)) {
            if (!sequence.contains(name)) {
                sequence.add(name);
            }
        }
    }
}
