/*
 * Tests two chart hyperlinks through an XML write and read. The pop-up link keeps its dialog title
 * and chart collection, and it compares equal by them. The relate link keeps its chart name and
 * parameters, and it builds a script naming the related chart, the sheet and the parameters.
 * roundTrip writes a link with writeXML and reads the text into a fresh object through read, which
 * fills the object it is given and returns it.
 */
package com.fr.chart.web;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.js.LinkAnimateType;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.RepositoryDeal;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ChartHyperlinkTest {
    private static final String CHARTS = "<ChartCollection><Chart name=\"c\"><Categories value=\"a,b\"/>"
            + "<Series name=\"s\" values=\"1,=p\"/></Chart></ChartCollection>";

    private static <T extends XMLable> T roundTrip(XMLable link, T empty) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        link.writeXML(writer);
        writer.flush();
        return read(out.toString(), empty);
    }

    private static <T extends XMLable> T read(String xml, T empty) {
        XMLableReader.createXMLableReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).readXMLObject(empty);
        return empty;
    }

    /**
     * Overrides isRealtedCell to return true, so this link is treated as related to a cell; its
     * script is checked below for a Cells__A1__ chart ID.
     */
    private static class CellRelateLink extends ChartHyperRelateLink {
        public boolean isRealtedCell() {
            return true;
        }
    }

    @Test
    public void popLinkKeepsTitleAndCollectionThroughXmlAndComparesByThem() throws Exception {
        ChartHyperPoplink link = new ChartHyperPoplink();
        link.setChartDigTitle("Detail");
        link.setChartCollection(read(CHARTS, new ChartCollection()));
        ChartHyperPoplink back = roundTrip(link, new ChartHyperPoplink());
        assertEquals(link, back);
        assertEquals("Detail", back.getChartDigTitle());
        back.setChartDigTitle("Other");
        // Changing only the title breaks equality, so the title is part of equals.
        assertNotEquals(link, back);
    }

    @Test
    public void relateLinkWritesItsChartNameAndRendersTheRelateScript() throws Exception {
        CellRelateLink link = new CellRelateLink();
        link.setRelateCCName("A1");
        link.putParameter("year", "2025");
        CellRelateLink back = roundTrip(link, new CellRelateLink());
        assertEquals(link, back);
        // No animation type was set, so the type reads back as NONE.
        assertEquals(LinkAnimateType.NONE, back.getAnimateType());
        // The sheet index is set on the original link after the round trip, and the script built
        // next carries sheetIndex: 2.
        link.dealSheetIndex(2);
        String js = link.actionJS(new RepositoryDeal(null, null, 96));
        assertTrue(js, js.contains("chartID: \"Cells__A1__\"") && js.contains("sheetIndex: 2") && js.contains("\"year\":\"2025\""));
    }
}
