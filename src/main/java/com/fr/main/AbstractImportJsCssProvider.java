package com.fr.main;

/** A template that imports script and style files into its page. */
public abstract class AbstractImportJsCssProvider implements Cloneable {
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
