/*
 * Extends AWT Font with a foreground colour, which Font has no field for; the colour is fixed at
 * construction.
 */
package com.fr.general;

import java.awt.Color;
import java.awt.Font;

/** A font with a colour. */
public class FRFont extends Font {
    private final Color foreground;

    public FRFont(String name, int style, int size, Color foreground) {
        super(name, style, size);
        this.foreground = foreground;
    }

    public Color getForeground() {
        return foreground;
    }
}
