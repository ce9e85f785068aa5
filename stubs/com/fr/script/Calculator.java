// Stand-in for the report engine's formula engine: it looks variables up in its name spaces and reads
// numbers; it evaluates no functions or operators.
package com.fr.script;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.NameSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Calculator implements CalculatorProvider {
    private final List<NameSpace> nameSpaces = new ArrayList<NameSpace>();
    private final Map<Object, Object> attributes = new HashMap<Object, Object>();

    public static Calculator createCalculator() {
        return new Calculator();
    }

    public void pushNameSpace(NameSpace nameSpace) {
        nameSpaces.add(nameSpace);
    }

    public void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(Object key) {
        return attributes.get(key);
    }

    /** A formula ("=x" or "x") that is a variable gives its value, one that is a number gives the number. */
    @Override
    public Object eval(String formula) throws UtilEvalError {
        String text = formula == null ? "" : formula.trim();
        if (text.startsWith("=")) {
            text = text.substring(1).trim();
        }
        for (int i = nameSpaces.size() - 1; i >= 0; i--) {
            Object value = nameSpaces.get(i).getVariable(text, this);
            if (value != null) {
                return value;
            }
        }
        try {
            return text.contains(".") ? (Object) Double.valueOf(text) : (Object) Long.valueOf(text);
        } catch (NumberFormatException e) {
            if (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1) {
                return text.substring(1, text.length() - 1);
            }
            if (text.startsWith("$")) {
                return null;
            }
            throw new UtilEvalError("Can't evaluate: " + formula);
        }
    }

    public java.util.LinkedList<NameSpace> getNameSpaceList() {
        return new java.util.LinkedList<NameSpace>(nameSpaces);
    }

    /** Evaluates the formula's text. */
    public Object evalValue(com.fr.base.BaseFormula formula) throws UtilEvalError {
        return eval(formula.getContent());
    }
}
