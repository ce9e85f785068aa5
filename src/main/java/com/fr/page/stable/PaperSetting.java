/*
 * Holds one page's orientation, paper size and margins, and keeps them as XML. writeXML writes a
 * PaperSetting tag with the orientation attribute and nested PaperSize and Margin tags, with each
 * length written as a long in FU. readXML reads those values back when the reader visits each
 * part: the root's attributes, then each child tag. equals and hashCode compare the three values.
 */
package com.fr.page.stable;

import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.general.ComparatorUtils;
import com.fr.page.PaperSettingProvider;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UnitUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/** Paper size (A4 by default), margins and orientation (0 portrait, 1 landscape). */
public class PaperSetting implements PaperSettingProvider {
    private int orientation;
    /**
     * The default page is 210 by 297 (portrait A4), so a setting read without a PaperSize tag
     * keeps it.
     */
    private PaperSize paperSize = new PaperSize(UnitUtils.unit4CompatibleMMDV("210"), UnitUtils.unit4CompatibleMMDV("297"));
    /**
     * A new Margin, so getMargin does not return null before a Margin tag is read.
     */
    private Margin margin = new Margin();

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public PaperSize getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(PaperSize paperSize) {
        this.paperSize = paperSize;
    }

    public Margin getMargin() {
        return margin;
    }

    public void setMargin(Margin margin) {
        this.margin = margin;
    }

    public void writeXML(XMLPrintWriter writer) {
        // The tag stays open so that PaperSize and Margin nest inside it, and the final end()
        // closes it.
        writer.startTAG("PaperSetting").attr("orientation", orientation);
        writer.startTAG("PaperSize").attr("width", paperSize.getWidth().toFU()).attr("height", paperSize.getHeight().toFU()).end();
        writer.startTAG("Margin").attr("top", margin.getTop().toFU()).attr("left", margin.getLeft().toFU())
                .attr("bottom", margin.getBottom().toFU()).attr("right", margin.getRight().toFU()).end();
        writer.end();
    }

    /**
     * A missing attribute reads as 0, so an absent orientation means portrait and an absent length
     * means zero FU.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            orientation = reader.getAttrAsInt("orientation", 0);
        } else if ("PaperSize".equals(reader.getTagName())) {
            paperSize = new PaperSize(FU.getInstance(reader.getAttrAsLong("width", 0)), FU.getInstance(reader.getAttrAsLong("height", 0)));
        } else if ("Margin".equals(reader.getTagName())) {
            // The Margin is replaced rather than changed in place, so a Margin object shared
            // earlier through getMargin is left as it was.
            margin = new Margin();
            margin.setTop(FU.getInstance(reader.getAttrAsLong("top", 0)));
            margin.setLeft(FU.getInstance(reader.getAttrAsLong("left", 0)));
            margin.setBottom(FU.getInstance(reader.getAttrAsLong("bottom", 0)));
            margin.setRight(FU.getInstance(reader.getAttrAsLong("right", 0)));
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof PaperSetting && orientation == ((PaperSetting) obj).orientation
                && ComparatorUtils.equals(paperSize, ((PaperSetting) obj).paperSize)
                && ComparatorUtils.equals(margin, ((PaperSetting) obj).margin);
    }

    public int hashCode() {
        // The margin is left out of the hash. Equal settings still hash alike because equal
        // settings have equal paper sizes. For example, orientation 1 gives 31 +
        // paperSize.hashCode().
        return orientation * 31 + paperSize.hashCode();
    }

    /**
     * Object.clone copies the fields, so the copy shares the same PaperSize and Margin objects
     * with this setting.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
