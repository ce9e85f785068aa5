package com.fr.general.xml;

import com.fr.base.BaseFormula;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.Base64;

/** Writes and reads objects, XMLable objects and byte arrays as XML elements. */
public class GeneralXMLTools {
    private static final String CLASS = "class";

    /** Writes the object as {@code <tag class="...">...</tag>}. */
    public static void writeXMLable(XMLPrintWriter writer, XMLable xmlable, String tag) {
        if (xmlable == null) {
            return;
        }
        writer.startTAG(tag).attr(CLASS, xmlable.getClass().getName());
        xmlable.writeXML(writer);
        writer.end();
    }

    /** Reads the XMLable object whose class the current element names; null when it can't be made. */
    public static XMLable readXMLable(XMLableReader reader) {
        try {
            XMLable xmlable = (XMLable) Class.forName(reader.getAttrAsString(CLASS, null)).newInstance();
            reader.readXMLObject(xmlable);
            return xmlable;
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes a plain value (string, number, boolean, formula) or an XMLable as an {@code <O>} element. */
    public static void writeObject(XMLPrintWriter writer, Object value) {
        if (value instanceof XMLable) {
            writeXMLable(writer, (XMLable) value, "O");
        } else if (value != null) {
            writer.startTAG("O").attr("t", value.getClass().getName()).textNode(value.toString()).end();
        }
    }

    /** Reads what {@link #writeObject} wrote. */
    public static Object readObject(XMLableReader reader) {
        String type = reader.getAttrAsString("t", null);
        if (type == null) {
            return readXMLable(reader);
        }
        String text = reader.getElementValue();
        text = text == null ? "" : text;
        try {
            if (type.equals(String.class.getName())) {
                return text;
            }
            if (type.equals(Boolean.class.getName())) {
                return Boolean.valueOf(text);
            }
            if (type.equals(BaseFormula.class.getName())) {
                return BaseFormula.createFormulaBuilder().build(text);
            }
            return Class.forName(type).getConstructor(String.class).newInstance(text);
        } catch (Exception e) {
            return text;
        }
    }

    public static void writeByteArray(XMLPrintWriter writer, byte[] bytes) {
        if (bytes != null) {
            writer.textNode(Base64.getEncoder().encodeToString(bytes));
        }
    }

    public static byte[] readByteArray(XMLableReader reader) {
        String text = reader.getElementValue();
        return text == null ? null : Base64.getDecoder().decode(text.trim());
    }
}
