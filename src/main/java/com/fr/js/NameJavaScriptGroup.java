/*
 * Keeps an ordered list of name and script pairs and persists it as a NameJavaScriptGroup element
 * holding one NameJavaScript element per pair, the script as its text. Entries are read back one
 * child element at a time. Equality compares the pairs in order, and cloning copies every pair.
 */
package com.fr.js;

import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/** The named hyperlinks (script text) of a chart, in order. */
public class NameJavaScriptGroup implements XMLable {
    private List<String[]> links = new ArrayList<String[]>();

    public void addNameHyperlink(String name, String script) {
        // Duplicates are kept; lookups go by position, not by name.
        links.add(new String[]{name, script});
    }

    public int size() {
        return links.size();
    }

    public String getName(int index) {
        return links.get(index)[0];
    }

    public String getScript(int index) {
        return links.get(index)[1];
    }

    public void readXML(XMLableReader reader) {
        // Handles one child at a time; a missing name attribute becomes an empty string.
        if (reader.isChildNode() && ComparatorUtils.equals(reader.getTagName(), "NameJavaScript")) {
            addNameHyperlink(reader.getAttrAsString("name", ""), reader.getElementValue());
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // Writes its own wrapping element, while readXML only handles the children inside it.
        writer.startTAG("NameJavaScriptGroup");
        for (String[] link : links) {
            writer.startTAG("NameJavaScript").attr("name", link[0]).textNode(link[1]).end();
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        NameJavaScriptGroup group = (NameJavaScriptGroup) super.clone();
        group.links = new ArrayList<String[]>();
        for (String[] link : links) {
            // Each pair array is copied, so editing a clone's array leaves this group unchanged.
            group.links.add(link.clone());
        }
        return group;
    }

    public boolean equals(Object obj) {
        // Order matters: the same pairs in a different order are not equal.
        if (!(obj instanceof NameJavaScriptGroup) || ((NameJavaScriptGroup) obj).size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!java.util.Arrays.equals(links.get(i), ((NameJavaScriptGroup) obj).links.get(i))) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Based on size only, which equal groups always share.
        return links.size();
    }
}
