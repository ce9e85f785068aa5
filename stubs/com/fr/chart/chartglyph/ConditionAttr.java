// Stand-in for the chart engine's condition attributes: named display settings (tooltip, border...).
package com.fr.chart.chartglyph;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In this stub this is a plain name-to-value map, while the engine's condition attributes hold
 * typed conditions.
 */
public class ConditionAttr implements Cloneable {
    private Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    public void put(String name, Object value) {
        attributes.put(name, value);
    }

    public Object get(String name) {
        return attributes.get(name);
    }

    public Object clone() throws CloneNotSupportedException {
        ConditionAttr attr = (ConditionAttr) super.clone();
        attr.attributes = new LinkedHashMap<String, Object>(attributes);
        return attr;
    }
}
