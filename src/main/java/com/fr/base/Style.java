package com.fr.base;

import com.fr.general.Background;
import com.fr.general.ComparatorUtils;

import java.io.Serializable;

/** The look of a cell: alignment and background. Immutable: derive gives a changed copy. */
public class Style implements Serializable, Cloneable {
    public static final Style DEFAULT_STYLE = new Style(0, null);
    private final int horizontalAlignment;
    private final Background background;

    private Style(int horizontalAlignment, Background background) {
        this.horizontalAlignment = horizontalAlignment;
        this.background = background;
    }

    public static Style getInstance() {
        return DEFAULT_STYLE;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public Style deriveHorizontalAlignment(int alignment) {
        return new Style(alignment, background);
    }

    public Style deriveBackground(Background background) {
        return new Style(horizontalAlignment, background);
    }

    public boolean equals(Object obj) {
        return obj instanceof Style && horizontalAlignment == ((Style) obj).horizontalAlignment
                && ComparatorUtils.equals(background, ((Style) obj).background);
    }

    public int hashCode() {
        return horizontalAlignment;
    }
}
