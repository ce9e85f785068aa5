package com.fr.base;

import com.fr.general.ComparatorUtils;
import com.fr.stable.FCloneable;

import java.io.Serializable;

/** A formula kept as its text, for example "=$a + 1"; the calculator evaluates it. */
public class BaseFormula implements FCloneable, Serializable {
    private final String content;

    private BaseFormula(String content) {
        this.content = content;
    }

    public static FormulaBuilder createFormulaBuilder() {
        return new FormulaBuilder();
    }

    public String getContent() {
        return content;
    }

    public boolean equals(Object obj) {
        return obj instanceof BaseFormula && ComparatorUtils.equals(content, ((BaseFormula) obj).content);
    }

    public int hashCode() {
        return content == null ? 0 : content.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return content;
    }

    /** Makes formulas. */
    public static class FormulaBuilder {
        public BaseFormula build(String content) {
            return new BaseFormula(content);
        }
    }
}
