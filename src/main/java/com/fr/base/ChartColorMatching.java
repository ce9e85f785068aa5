/*
 * A name paired with an ordered, changeable list of chart colours.
 */
package com.fr.base;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A named colour scheme for charts. */
public class ChartColorMatching {
    private final String name;
    private final List<Color> colorList;

    public ChartColorMatching(String name, Color... colors) {
        this.name = name;
        // Copying into a new list keeps later writes to the passed array out of the scheme.
        this.colorList = new ArrayList<Color>(Arrays.asList(colors));
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so adding or removing here changes the scheme itself.
     */
    public List<Color> getColorList() {
        return colorList;
    }
}
