/*
 * Parses the whole stream into a DOM, then keeps a cursor element and a child flag that
 * readXMLObject moves and restores. readXML implementations read the attributes and text of
 * whatever element the cursor is on. To go deeper, a readXML call on a child calls readXMLObject
 * again with another readable. That call runs on the child and its children, then puts the cursor
 * back so the outer loop continues.
 */
package com.fr.stable.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;

/**
 * Reads XML into XMLReadable objects. {@link #readXMLObject} calls the readable once on the current element
 * (isAttr true), then once for each child element (isChildNode true).
 */
public class XMLableReader {
    private Element element;
    private boolean childNode;

    private XMLableReader(Element element) {
        this.element = element;
    }

    /** A reader on the root element of the stream; null when the stream holds no XML. */
    public static XMLableReader createXMLableReader(InputStream in) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The parser rejects documents that carry a DOCTYPE declaration, so they give null
            // like any other parse failure.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return new XMLableReader(factory.newDocumentBuilder().parse(in).getDocumentElement());
        } catch (Exception e) {
            // An unreadable stream, malformed XML or a parser that lacks the feature all give null
            // instead of an exception.
            return null;
        }
    }

    public Object readXMLObject(XMLReadable readable) {
        // Saves the cursor and flag, so a nested call made from inside readXML leaves them as its
        // caller had them.
        Element self = element;
        boolean wasChild = childNode;
        childNode = false;
        readable.readXML(this);
        NodeList nodes = self.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Only element children get the second pass; text, comment and other node kinds are
            // skipped.
            if (node instanceof Element) {
                element = (Element) node;
                childNode = true;
                readable.readXML(this);
            }
        }
        element = self;
        childNode = wasChild;
        // Returns the readable itself, now filled in.
        return readable;
    }

    public boolean isChildNode() {
        return childNode;
    }

    /**
     * True during the first pass on the element itself, which is when its attributes should be
     * read.
     */
    public boolean isAttr() {
        return !childNode;
    }

    public String getTagName() {
        return element.getTagName();
    }

    /**
     * Always reports the current version, so the version checks readers make take their
     * newer-format branch.
     */
    public XMLVersion getXMLVersion() {
        return XMLVersion.CURRENT;
    }

    /** The element's own text; null when it has none. */
    public String getElementValue() {
        // Joins only direct text and CDATA children, so <a>x<b>y</b>z</a> gives "xz".
        // Whitespace-only text counts, so indentation alone makes the result non-null.
        StringBuilder text = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            short type = nodes.item(i).getNodeType();
            if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
                text.append(nodes.item(i).getNodeValue());
            }
        }
        return text.length() == 0 ? null : text.toString();
    }

    public String getAttrAsString(String name, String defaultValue) {
        // hasAttribute tells a missing attribute from one that is present but empty; only a
        // missing one gets the default.
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }

    public int getAttrAsInt(String name, int defaultValue) {
        String value = getAttrAsString(name, null);
        try {
            // The value is trimmed before parsing. A missing value, or one that is not an integer
            // such as "1.5", gives the default.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getAttrAsLong(String name, long defaultValue) {
        String value = getAttrAsString(name, null);
        try {
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double getAttrAsDouble(String name, double defaultValue) {
        String value = getAttrAsString(name, null);
        try {
            // Double.parseDouble also accepts forms such as "NaN", "Infinity" and "1e3".
            return value == null ? defaultValue : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getAttrAsBoolean(String name, boolean defaultValue) {
        String value = getAttrAsString(name, null);
        // parseBoolean ignores case and maps any text other than "true" to false, so a present but
        // malformed value gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
