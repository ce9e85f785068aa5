package com.fr.stable.xml;

import java.io.Serializable;

/** An object read from and written to XML. */
public interface XMLable extends XMLReadable, XMLWriter, Cloneable, Serializable {
    Object clone() throws CloneNotSupportedException;
}
