package com.fr.stable.xml;

/** The version of the XML being read; files written by this program are of the current version. */
public class XMLVersion {
    public static final XMLVersion CURRENT = new XMLVersion();

    public boolean isAfterREPORT_REFECT_FOR65_4_XML_VERSION() {
        return true;
    }

    public boolean isAfterUNIT_REFECT_XML_VERSION() {
        return true;
    }
}
