/*
 * An object that fills itself from the element XMLableReader currently points at.
 */
package com.fr.stable.xml;

public interface XMLReadable {
    void readXML(XMLableReader reader);
}
