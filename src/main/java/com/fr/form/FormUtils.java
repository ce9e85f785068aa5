package com.fr.form;

import com.fr.base.BaseFormula;
import com.fr.stable.script.CalculatorProvider;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of form widgets. */
public class FormUtils {
    private static final Pattern PARAMETER = Pattern.compile("\\$([A-Za-z_\\u0080-\\uffff][\\w\\u0080-\\uffff]*)");

    /** The parameters (widget names) a formula value refers to as $name, in order; none for a plain value. */
    public static String[] getDependence(Object value, CalculatorProvider calculator) {
        Set<String> names = new LinkedHashSet<String>();
        if (value instanceof BaseFormula && ((BaseFormula) value).getContent() != null) {
            Matcher matcher = PARAMETER.matcher(((BaseFormula) value).getContent());
            while (matcher.find()) {
                names.add(matcher.group(1));
            }
        }
        return names.toArray(new String[names.size()]);
    }
}
