/*
 * A list that grows on demand, padded with the default length.
 */
package com.fr.base;

import com.fr.stable.unit.UNIT;

import java.util.ArrayList;
import java.util.List;

/** Column widths or row heights: a default length, and the lengths set by index. */
public class DynamicUnitList {
    private final UNIT defaultUnit;
    private final List<UNIT> units = new ArrayList<UNIT>();

    public DynamicUnitList(UNIT defaultUnit, int size) {
        this.defaultUnit = defaultUnit;
        for (int i = 0; i < size; i++) {
            units.add(defaultUnit);
        }
    }

    public void set(int index, UNIT unit) {
        // Pads up to the index: with two entries, set(5, u) appends defaults at 2 to 5 and then
        // replaces the one at 5 with u. A negative index fails on the set call.
        while (units.size() <= index) {
            units.add(defaultUnit);
        }
        units.set(index, unit);
    }

    public UNIT get(int index) {
        // Indexes past the end read as the default, so padding never changes what get returns.
        return index < units.size() ? units.get(index) : defaultUnit;
    }
}
