package com.fr.stable.script;

/** Variables a calculator looks up by name. */
public interface NameSpace {
    Object getVariable(Object name, CalculatorProvider calculator);
}
