/*
 * Stores one upgrade progress step number and persists it as the step attribute of an
 * UpgradeProgressAttr XML element.
 */
package com.fr.fs.basic;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;


public class UpgradeProgressAttr implements XMLable {
    public static final String XML_TAG = "UpgradeProgressAttr";
    private static final long serialVersionUID = 8386823463293955325L; // 序列号

    private int progressStep;

    public UpgradeProgressAttr() {
    }

    public UpgradeProgressAttr(int progressStep) {
        this.progressStep = progressStep;
    }


    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // Only the matching tag is read; a missing step attribute reads as 0, the same value a
            // new instance starts with.
            if (tagName.equals(XML_TAG)) {
                this.progressStep = reader.getAttrAsInt("step", 0);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("step", this.progressStep);
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }



    public int getProgressStep() {
        return progressStep;
    }

    public void setProgressStep(int progressStep) {
        this.progressStep = progressStep;
    }
}
