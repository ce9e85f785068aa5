package com.fr.fs;

/** The platform theme's CSS, made from four colours. */
public class FSTheme {
    private static final FSTheme INSTANCE = new FSTheme();
    private static final String STYLE = ".fs-header{background-color:%1$s;color:%3$s}\n"
            + ".fs-body{background-color:%2$s}\n.fs-accent{background-color:%4$s;border-color:%4$s}\n";

    public static FSTheme getInstance() {
        return INSTANCE;
    }

    /** The CSS that paints the header and its text, the page body and the accents with these colours. */
    public String importStyle(String header, String body, String headerText, String accent) {
        return String.format(STYLE, header, body, headerText, accent);
    }
}
