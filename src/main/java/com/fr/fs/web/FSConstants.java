/*
 * Holds fixed platform constants, here the colour schemes.
 */
package com.fr.fs.web;

public class FSConstants {
    /** The platform's colour schemes, four colours each. */
    public static class COLOR_SCHEMES {
        /**
         * Four schemes, each a row of four hex colours; the position of a colour within a row is
         * what a reader relies on.
         */
        public static final String[][] SCHEMES = {
                {"#3685F2", "#FFFFFF", "#2C3E50", "#F5F6F7"},
                {"#2EAD6B", "#FFFFFF", "#1F3A2C", "#F3F8F5"},
                {"#E8594F", "#FFFFFF", "#3B2522", "#FBF4F3"},
                {"#1E2A3A", "#3685F2", "#FFFFFF", "#2B3A4F"}
        };
    }
}
