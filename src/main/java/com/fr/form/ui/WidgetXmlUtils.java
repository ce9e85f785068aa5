package com.fr.form.ui;

import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/** Widgets in template XML: a Widget tag naming the widget's class. */
public class WidgetXmlUtils {
    public static void writeXMLWidget(XMLPrintWriter writer, Widget widget) {
        GeneralXMLTools.writeXMLable(writer, widget, "Widget");
    }

    public static Widget readWidget(XMLableReader reader) {
        return (Widget) GeneralXMLTools.readXMLable(reader);
    }
}
