/*
 * Tests a plug-in chart type built on the extended-chart base, using DemoChart as the concrete
 * chart. It checks the web and local JSON its glyph produces, image export through an export
 * processor, the formula hooks, XML round trip and cloning, and two JSON helpers. sample() builds
 * a fully configured chart for the XML and clone checks. write() and read() are the serialisation
 * pair used there: write wraps the chart's XML in a Chart element and read parses such text into a
 * fresh DemoChart.
 */
package com.fr.extended.chart;

import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.extended.chart.export.ExportProcessor;
import com.fr.general.FRFont;
import com.fr.general.data.MOD_COLUMN_ROW;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.script.Calculator;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.RepositoryDeal;
import org.junit.Test;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ExtendedChartTest {
    /**
     * Repository at 96 dpi, the resolution the font helper check below uses as its baseline.
     */
    private final Repository repo = new RepositoryDeal(null, null, 96);

    /**
     * Gives a data set whose config names the category and value fields, in that order.
     */
    private static DataSet dataSet(String category, String value) {
        DataSet dataSet = new DataSet();
        dataSet.setDataConfig(new DemoChart.Config(category, value));
        return dataSet;
    }

    /**
     * Covers every persisted part: custom field names, a link group, refresh on and a non-default
     * refresh time of 25.
     */
    private static DemoChart sample() {
        DemoChart chart = new DemoChart();
        DataSet dataSet = dataSet("city", "sales");
        dataSet.getDataConfig().getCustomFields().add(new ExtendedField("region"));
        // Each field's custom name becomes its field name upper-cased, and the first custom field
        // is then renamed to "Region", so the XML check expects exactly that mixed-case name.
        for (ExtendedField field : dataSet.getDataConfig().dataSetFields()) {
            field.setCustomName(field.getFieldName().toUpperCase());
        }
        dataSet.getDataConfig().getCustomFields().get(0).setCustomName("Region");
        chart.setFilterDefinition(dataSet);
        NameJavaScriptGroup links = new NameJavaScriptGroup();
        // The script holds quotes and an ampersand, which have to survive XML escaping for the
        // round-trip equality to hold.
        links.addNameHyperlink("open", "window.open('a?b=1&c=2')");
        chart.setLinkGroup(links);
        chart.setRefreshEnabled(true);
        chart.setAutoRefreshTime(25);
        return chart;
    }

    @Test
    public void registeredPluginChartGivesWebJSONWithTrialWatermark() {
        ChartTypeManager.getInstance().register(DemoChart.ID, new DemoChartProvider());
        // The chart is taken back from the type manager after registration rather than constructed
        // directly.
        DemoChart chart = (DemoChart) ChartTypeManager.getInstance().getChartTypes(DemoChart.ID)[0];
        chart.setFilterDefinition(dataSet("city", "sales"));
        chart.setRefreshEnabled(true);
        NameJavaScriptGroup links = new NameJavaScriptGroup();
        links.addNameHyperlink("open", "window.open()");
        chart.setLinkGroup(links);

        JSONObject json = ((VanChartGlyph) chart.createGlyph(null)).toJSONObject(repo, 400, 300);
        // the licence stand-in is a trial, so the watermark names the plug-in
        assertEquals("Trial version: Demo chart", json.getString("trialLicenseWater"));
        // No refresh time is set here; the bare XML read later shows a default of 10, so the JSON
        // carries it as 10 × 1000 = 10000.
        assertEquals(10000, json.getInt("refreshTime"));
        assertEquals("city", json.getString("category"));
        // The title was never set, so this is the chart's default title formula.
        assertEquals("=$title", json.getString("title"));
        // The hyperlink parameter CATEGORY maps to the "category" value, matching the editor map
        // checked in the formula test.
        assertEquals("category", json.getJSONObject("hyperlink").getJSONObject("paras").getString("CATEGORY"));
        assertEquals("No data", json.getJSONObject("emptyDataTip").getString("content"));
    }

    @Test
    public void localJSONUsesTheDesignerConfigOnlyWhenOneIsGiven() {
        // The overridden designer config feeds only the local JSON; the web JSON still reads the
        // data set's "city".
        DemoChart chart = new DemoChart() {
            protected Config designerDataConfig() {
                return new Config("demoCity", "demoSales");
            }
        };
        chart.setFilterDefinition(dataSet("city", "sales"));
        VanChartGlyph glyph = (VanChartGlyph) chart.createGlyph(null);
        JSONObject local = glyph.toLocalJSONObject(repo, 0, 1, null);
        assertEquals("demoCity", local.getString("category"));
        assertEquals("DemoWrapper", local.getString("wrapperName"));
        assertEquals("city", glyph.toJSONObject(repo, 10, 10).getString("category"));
        // A fresh chart with refresh off sends refreshTime 0.
        assertEquals(0, ((VanChartGlyph) new DemoChart().createGlyph(null)).toJSONObject(repo, 1, 1).getInt("refreshTime"));
    }

    @Test
    public void exportImageReachesTheProcessorThroughTheExportActionsThreeNumberForm() {
        final BufferedImage exported = new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB);
        // The overridden processor returns a fixed image, so the export path can be checked by
        // object identity.
        DemoChart chart = new DemoChart() {
            protected ExportProcessor createExportProcessor() {
                return new ExportProcessor() {
                    public BufferedImage getExportImage(VanChartGlyph glyph, int w, int h, BufferedImage dflt, com.fr.base.chart.chartdata.CallbackEvent event) {
                        return exported;
                    }
                };
            }
        };
        VanChartGlyph glyph = (VanChartGlyph) chart.createGlyph(null);
        // not exporting: the designer image, here the demo image (a 100x100 blank as demo.png is missing)
        assertEquals(100, ((BufferedImage) glyph.toImage(40, 30, 96)).getWidth());
        glyph.setExport(true);
        // Once the export flag is set, toImage returns the processor's image itself, whatever size
        // is asked for.
        assertSame(exported, glyph.toImage(40, 30, 96));
        // without a processor every chart of one ID shares the one cached demo image
        assertSame(new DemoChart().createGlyph(null).toImage(0, 5, 5), new DemoChart().createGlyph(null).toImage(0, 9, 9));
    }

    @Test
    public void formulaHooksWalkChartAndDataSetFormulasButEvaluateOnlyTheChartOnes() {
        DemoChart chart = new DemoChart();
        // The title formula refers to two parameters, while the data set fields carry "$"-prefixed
        // names.
        chart.setTitle("=$title + $year");
        chart.setFilterDefinition(dataSet("$city", "$sales"));
        List<String> dependences = new ArrayList<String>();
        chart.dependence(null, dependences);
        // Dependences list the title's parameters first, then the category and value fields, all
        // without their "$".
        assertEquals(Arrays.asList("title", "year", "city", "sales"), dependences);
        List<String> sequence = new ArrayList<String>();
        // The execute sequence method fills its list in the same order as dependence.
        chart.buidExecuteSequenceList(sequence, null);
        assertEquals(dependences, sequence);

        final List<String> evaluated = new ArrayList<String>();
        // The calculator records each formula it is asked to evaluate; only the title formula
        // arrives, not the data set strings.
        chart.dealFormula(new Calculator() {
            public Object eval(String formula) {
                evaluated.add(formula);
                return null;
            }
        });
        assertEquals(Arrays.asList("=$title + $year"), evaluated);

        final List<String> shifted = new ArrayList<String>();
        // The column/row shifter is handed the title formula and both data set field strings, in
        // that order.
        chart.modFormulaString(new MOD_COLUMN_ROW() {
            public void mod_object(Object value) {
                shifted.add(value.toString());
            }
        });
        assertEquals(Arrays.asList("=$title + $year", "$city", "$sales"), shifted);
        assertEquals("category", chart.getHyperLinkEditorMap().get("CATEGORY").getContent());
    }

    @Test
    public void xmlRoundTripAndCloneKeepRefreshLinksAndData() throws Exception {
        DemoChart chart = sample();
        DemoChart read = read(write(chart));
        assertEquals(chart, read);
        // The delta argument makes this a floating-point comparison of the refresh time.
        assertEquals(25, read.getAutoRefreshTime(), 0);
        assertEquals("Region", read.getDataConfig().getCustomFields().get(0).getCustomName());

        // The clone is deep: adding a link and flipping the custom-name flag on the copy leave the
        // original with one link and the flag false.
        DemoChart copy = (DemoChart) chart.clone();
        assertEquals(chart, copy);
        copy.getLinkGroup().addNameHyperlink("more", "x()");
        copy.getDataConfig().setCustomName(true);
        assertEquals(1, chart.getLinkGroup().size());
        assertFalse(chart.getDataConfig().isCustomName());
        assertNotEquals(chart, copy);

        // With only refreshEnabled in the XML, the time falls back to 10 and no data config is
        // created.
        DemoChart bare = read("<Chart><attr refreshEnabled=\"true\"/></Chart>");
        assertEquals(10, bare.getAutoRefreshTime(), 0);
        assertNull(bare.getDataConfig());
    }

    private static String write(DemoChart chart) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        // The Chart element wraps the chart's own XML so that read can parse the text as one
        // document.
        writer.startTAG("Chart");
        chart.writeXML(writer);
        writer.end();
        writer.flush();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static DemoChart read(String xml) {
        DemoChart chart = new DemoChart();
        // readXMLObject fills the given chart in place.
        XMLableReader.createXMLableReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).readXMLObject(chart);
        return chart;
    }

    @Test
    public void jsonHelpersScaleFontsToPixelsAndNestFromTheFirstName() {
        FRFont font = new FRFont("Arial", Font.BOLD, 12, null);
        // A 12 pt font at 96 dpi gives 12 × 96 / 72 = 16 px, and a null repository yields the same
        // 16.
        assertEquals(16, ExtendedHelper.getCSSFontJSONWithPX(font, null).getInt("fontSize"));
        // At 192 dpi the same font doubles to 32 px.
        assertEquals(32, ExtendedHelper.getCSSFontJSONWithPX(font, new RepositoryDeal(null, null, 192)).getInt("fontSize"));
        assertEquals("bold", ExtendedHelper.getCSSFontJSONWithPX(font, repo).getString("fontWeight"));
        // The value is nested under the first name, and each later name wraps the result: 1, "a",
        // "b" gives {"b":{"a":1}}; with no names the result is null.
        assertEquals("{\"b\":{\"a\":1}}", ExtendedHelper.addDeepJSON(1, "a", "b").toString());
        assertNull(ExtendedHelper.addDeepJSON(1));
    }
}
