package com.fr.extended.chart;

import com.fr.base.BaseFormula;

/** A field name or formula text held as a formula; null text is held as "". */
public class StringFormula {
    private final BaseFormula formula;

    public StringFormula(String content) {
        formula = BaseFormula.createFormulaBuilder().build(content == null ? "" : content);
    }

    public BaseFormula getFormula() {
        return formula;
    }
}
