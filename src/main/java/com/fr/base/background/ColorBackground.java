/*
 * A colour fill, compared by colour value.
 */
package com.fr.base.background;

import com.fr.general.Background;

import java.awt.Color;

/** A plain colour fill. */
public class ColorBackground extends Background {
    private final Color color;

    private ColorBackground(Color color) {
        this.color = color;
    }

    public static ColorBackground getInstance(Color color) {
        // Makes a new instance on each call. Equality goes by colour, so two fills made from equal
        // colours are equal and hash alike.
        return new ColorBackground(color);
    }

    public Color getColor() {
        return color;
    }

    public boolean equals(Object obj) {
        return obj instanceof ColorBackground && color.equals(((ColorBackground) obj).color);
    }

    public int hashCode() {
        return color.hashCode();
    }
}
