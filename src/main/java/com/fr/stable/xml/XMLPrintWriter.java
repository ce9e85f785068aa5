/*
 * A streaming XML writer that keeps a stack of open tag names and a flag for a start tag whose '>'
 * is still pending. startTAG pushes a name, and attr writes into the pending start tag. textNode
 * or the next startTAG closes the start tag, and end pops the name. Each startTAG needs a matching
 * end, and attributes must follow their startTAG before any content. Text and attribute values are
 * escaped, but tag and attribute names are written as given.
 */
package com.fr.stable.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/** Writes XML: startTAG, attr, textNode and end chain; an attribute with a null value writes nothing. */
public class XMLPrintWriter {
    private final PrintWriter out;
    private final Deque<String> tags = new ArrayDeque<String>();
    /**
     * True from startTAG until the first content or end; attributes can only be added while it is
     * true.
     */
    private boolean tagOpen;

    private XMLPrintWriter(Writer out) {
        this.out = new PrintWriter(out);
    }

    public static XMLPrintWriter create(OutputStream out) {
        // Byte streams are encoded as UTF-8, and no XML declaration is written.
        return new XMLPrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
    }

    public static XMLPrintWriter create(Writer out) {
        return new XMLPrintWriter(out);
    }

    private void closeStart() {
        if (tagOpen) {
            out.print('>');
            tagOpen = false;
        }
    }

    public XMLPrintWriter startTAG(String tag) {
        // Finishes the parent's start tag first, so nested elements land inside it.
        closeStart();
        out.print('<');
        out.print(tag);
        tags.push(tag);
        tagOpen = true;
        return this;
    }

    public XMLPrintWriter attr(String name, String value) {
        if (value != null) {
            out.print(' ');
            out.print(name);
            out.print("=\"");
            out.print(escape(value));
            out.print('"');
        }
        return this;
    }

    public XMLPrintWriter attr(String name, int value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, long value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, double value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, boolean value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter textNode(String text) {
        // Closing the start tag even for null text makes the element non-empty, so end then writes
        // </tag> rather than "/>".
        closeStart();
        if (text != null) {
            out.print(escape(text));
        }
        return this;
    }

    public XMLPrintWriter end() {
        // Pops the innermost tag. An end with no open tag makes ArrayDeque.pop throw
        // NoSuchElementException.
        String tag = tags.pop();
        if (tagOpen) {
            // An element with no content becomes self-closing: startTAG("a").attr("x", 1).end()
            // writes <a x="1"/>.
            out.print("/>");
            tagOpen = false;
        } else {
            out.print("</");
            out.print(tag);
            out.print('>');
        }
        return this;
    }

    public void flush() {
        // Completes a pending start tag so the flushed output stops at a tag boundary.
        closeStart();
        out.flush();
    }

    public void close() {
        flush();
        out.close();
    }

    static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        // Attribute values are always double-quoted, so '"' is the only quote character that gets
        // escaped.
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
