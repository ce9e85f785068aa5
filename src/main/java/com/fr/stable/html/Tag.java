/*
 * An HTML element written as an empty open-close pair, such as <div></div>.
 */
package com.fr.stable.html;

/** An HTML element. */
public class Tag {
    private final String name;

    public Tag(String name) {
        this.name = name;
    }

    public String toHtml() {
        return "<" + name + "></" + name + ">";
    }
}
