package com.fr.form;

import com.fr.base.BaseFormula;
import com.fr.stable.script.CalculatorProvider;

/** Helpers of form widgets. */
public class FormUtils {
    /** The parameters (widget names) a formula value refers to as $name, in order; none for a plain value. */
    public static String[] getDependence(Object value, CalculatorProvider calculator) {
        return value instanceof BaseFormula ? ((BaseFormula) value).dependence(calculator) : new String[0];
    }
}
