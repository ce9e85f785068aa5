/*
 * Plain holder of one tree node's four strings, set through the constructor or the setters;
 * nothing checks that pid names an existing id.
 */
package com.fr.data.dao;

/** A node of a tree sent to the browser: id, parent id, text and value. */
public class TreeBean {
    private String id;
    /**
     * The id of the parent node; no rule is given here for what a root node holds.
     */
    private String pid;
    private String text;
    private String value;

    /**
     * Leaves all four fields null, to be filled through the setters.
     */
    public TreeBean() {
    }

    public TreeBean(String id, String pid, String text, String value) {
        this.id = id;
        this.pid = pid;
        this.text = text;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
