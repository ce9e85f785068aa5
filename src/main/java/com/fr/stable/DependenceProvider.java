package com.fr.stable;

import com.fr.stable.script.CalculatorProvider;

/** An object whose value depends on parameters or cells; it names them. */
public interface DependenceProvider {
    String[] dependence(CalculatorProvider calculator);
}
