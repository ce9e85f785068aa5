/*
 * Round-trips report settings through XML, checks what a clone copies, and reads older attribute
 * and tag forms. write serialises settings to a string and read parses that string into new
 * settings, so read(write(x)) is a full round trip. The PaperSetting mark is registered once
 * before any test, so that the reader can turn a paper tag into a PaperSetting object.
 */
package com.fr.report.stable;

import com.fr.base.background.ColorBackground;
import com.fr.page.stable.PaperSetting;
import com.fr.stable.ColumnRow;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.unit.FU;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import static org.junit.Assert.*;

public class ReportSettingsTest {
    @BeforeClass
    public static void register() {
        StableFactory.registerMarkedObject("PaperSetting", PaperSetting.class);
    }

    private static ReportSettings read(String xml) throws Exception {
        ReportSettings settings = new ReportSettings();
        XMLableReader.createXMLableReader(new ByteArrayInputStream(xml.getBytes("UTF-8"))).readXMLObject(settings);
        return settings;
    }

    private static String write(ReportSettings settings) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        settings.writeXML(writer);
        writer.flush();
        return out.toString();
    }

    @Test
    public void xmlRoundTripKeepsEverySettingAndCopies() throws Exception {
        ReportSettings settings = new ReportSettings();
        // Each new settings object gets its own paper setting, not a shared default.
        assertNotSame(settings.getPaperSetting(), new ReportSettings().getPaperSetting());
        settings.setFirstPageNumber(3);
        settings.setPageOrder(1);
        settings.setShrinkToFitMode(0);
        settings.setVerticalCenterOnPage(true);
        // Both background flags are turned off, so the round trip has to carry values that differ
        // from the defaults.
        settings.setPreviewBackground(false);
        settings.setExportBackground(false);
        settings.setHeaderHeight(FU.getInstance(500));
        settings.setWriteFrozenColumnRow(ColumnRow.valueOf("B3"));
        settings.getPaperSetting().setOrientation(1);
        settings.setBackground(ColorBackground.getInstance(Color.red));
        // Equality after write-then-read shows that every changed setting, including the paper
        // orientation and the background, survives the XML.
        ReportSettings read = read(write(settings));
        assertEquals(settings, read);
        assertFalse(read.isExportBackground());
        // Defaults also survive: writing the re-read defaults gives the same text as writing fresh
        // defaults.
        assertEquals(write(new ReportSettings()), write(read(write(new ReportSettings()))));
        // a copy has its own frozen cell and background but shares the paper setting
        ReportSettings copy = (ReportSettings) settings.clone();
        assertEquals(settings, copy);
        assertNotSame(settings.getWriteFrozenColumnRow(), copy.getWriteFrozenColumnRow());
        assertNotSame(settings.getBackground(), copy.getBackground());
        assertSame(settings.getPaperSetting(), copy.getPaperSetting());
    }

    @Test
    public void legacyAttributesAndTags() throws Exception {
        // In the older form, shrinkToFit="false" maps to mode 0 and an orientation attribute on
        // the root goes to the paper. Paper size and margin values are in inches, so a width of 2
        // reads as 2 * FU_PER_INCH and the missing height reads as 0. The columnrow "1A" leaves no
        // frozen cell.
        ReportSettings read = read("<ReportSettings shrinkToFit=\"false\" orientation=\"1\">"
                + "<PaperSize width=\"2\"/><Margin top=\"1\"/><FrozenColumnRow columnrow=\"1A\"/></ReportSettings>");
        assertEquals(0, read.getShrinkToFitMode());
        PaperSetting paper = (PaperSetting) read.getPaperSetting();
        assertEquals(1, paper.getOrientation());
        assertEquals(2 * FU.FU_PER_INCH, paper.getPaperSize().getWidth().toFU());
        assertEquals(0, paper.getPaperSize().getHeight().toFU());
        assertEquals(FU.FU_PER_INCH, paper.getMargin().getTop().toFU());
        assertNull(read.getWriteFrozenColumnRow());
        // Without any attribute the shrink mode defaults to 1.
        assertEquals(1, read("<ReportSettings/>").getShrinkToFitMode());
    }

}
