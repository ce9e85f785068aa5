/*
 * Copies parameters into a case-insensitive map once, at creation, and answers variable lookups
 * from that copy.
 */
package com.fr.base;

import com.fr.stable.ParameterProvider;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.NameSpace;

import java.util.Map;
import java.util.TreeMap;

/** Parameters as calculator variables; a name may be asked for with or without a leading '$', in any case. */
public class ParameterMapNameSpace implements NameSpace {
    /**
     * With case-insensitive order, names that differ only in case share one entry, and the later
     * parameter wins.
     */
    private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

    private ParameterMapNameSpace(ParameterProvider[] parameters) {
        for (ParameterProvider parameter : parameters) {
            values.put(parameter.getName(), parameter.getValue());
        }
    }

    public static NameSpace create(ParameterProvider[] parameters) {
        return new ParameterMapNameSpace(parameters);
    }

    @Override
    public Object getVariable(Object name, CalculatorProvider calculator) {
        String key = String.valueOf(name);
        // One leading $ is cut off, so "$Year" and "year" both find a parameter named YEAR. The
        // calculator is not used.
        return key.startsWith("$") ? values.get(key.substring(1)) : values.get(key);
    }
}
