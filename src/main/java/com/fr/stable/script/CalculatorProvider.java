/*
 * Evaluates formula text and reports failure with UtilEvalError.
 */
package com.fr.stable.script;

import com.fr.stable.UtilEvalError;

public interface CalculatorProvider {
    Object eval(String formula) throws UtilEvalError;
}
