/*
 * Holds a formula's text as its whole state. Equality, hashing and the text form all go by that
 * text. The parameters it reads are found by scanning the text for $name tokens, without
 * evaluating anything.
 */
package com.fr.base;

import com.fr.stable.FCloneable;
import com.fr.stable.script.CalculatorProvider;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A formula's text ("=..."); its value comes from a calculator. */
public class BaseFormula implements FCloneable, Serializable {
    /**
     * A name must start with a letter or underscore, so "$1" or a lone "$" is not a parameter.
     */
    private static final Pattern PARAMETER = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_]*)");
    private String content;

    protected BaseFormula(String content) {
        this.content = content;
    }

    public static Builder createFormulaBuilder() {
        return new Builder();
    }

    public String getContent() {
        return content;
    }

    /** The parameters ($name) the formula reads, each once, in order. */
    public String[] dependence(CalculatorProvider calculator) {
        // Insertion order keeps the first appearance of each name, so "=$a+$b1*$a" gives
        // ["a","b1"]. The calculator is never consulted, and null text gives an empty array.
        Set<String> names = new LinkedHashSet<String>();
        Matcher matcher = PARAMETER.matcher(content == null ? "" : content);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names.toArray(new String[names.size()]);
    }

    public Object clone() throws CloneNotSupportedException {
        // The copy shares the content string, which cannot change in place.
        return super.clone();
    }

    public boolean equals(Object obj) {
        return obj instanceof BaseFormula && com.fr.general.ComparatorUtils.equals(content, ((BaseFormula) obj).content);
    }

    public int hashCode() {
        // Null text hashes to zero, so two formulas with null text, which are equal, hash alike.
        return content == null ? 0 : content.hashCode();
    }

    public String toString() {
        return content;
    }

    /** Makes formulas from their text. */
    public static class Builder {
        public BaseFormula build(String content) {
            return new BaseFormula(content);
        }
    }
}
