package com.fr.base;

import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/** Writes and reads the XML of shared template values. */
public class BaseXMLUtils {
    /** Writes a colour background as {@code <Background color="argb"/>}; other kinds by class name only. */
    public static void writeBackground(XMLPrintWriter writer, Background background) {
        writer.startTAG("Background").attr("class", background.getClass().getName());
        if (background instanceof ColorBackground) {
            writer.attr("color", ((ColorBackground) background).getColor().getRGB());
        }
        writer.end();
    }

    /** Reads what writeBackground wrote; null when it names no known kind. */
    public static Background readBackground(XMLableReader reader) {
        if (ColorBackground.class.getName().equals(reader.getAttrAsString("class", null))) {
            return ColorBackground.getInstance(new Color(reader.getAttrAsInt("color", -1), true));
        }
        return null;
    }
}
