package com.fr.base;

import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /** The number in the text (an integer where it is one); null for null or text that is no number. */
    public static Number string2Number(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(text.trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    public static String objectToString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static void copyBinaryTo(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /** The formula's value by the calculator; the formula's text when it can't be evaluated. */
    public static Object dealFormulaValue(BaseFormula formula, Calculator calculator) {
        try {
            return calculator.eval(formula.getContent());
        } catch (UtilEvalError e) {
            return formula.getContent();
        }
    }
}
