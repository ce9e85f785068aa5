/*
 * An object that writes itself as XML through an XMLPrintWriter.
 */
package com.fr.stable.xml;

public interface XMLWriter {
    void writeXML(XMLPrintWriter writer);
}
