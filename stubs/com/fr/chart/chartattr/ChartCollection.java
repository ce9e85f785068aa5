// Stand-in for the chart engine's model: bar charts of categories and series whose values are numbers or
// formulas ("=name") evaluated by the calculator when a painter is made.
package com.fr.chart.chartattr;

import com.fr.base.chart.BaseChart;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.BasePlot;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.chart.chartglyph.SimpleChartGlyph;
import com.fr.chart.chartglyph.SimpleChartPainter;
import com.fr.general.data.MOD_COLUMN_ROW;
import com.fr.script.Calculator;
import com.fr.stable.StableUtils;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartCollection implements BaseChartCollection {
    private List<SimpleChart> charts = new ArrayList<SimpleChart>();
    private String id;
    private double fontScale = 1;

    /** XML: {@code <Chart name=".."><Categories value="a,b"/><Series name=".." values="1,=p"/></Chart>}. */
    public static class SimpleChart implements BaseChart, XMLReadable {
        private final String name;
        private List<String> categories = new ArrayList<String>();
        private LinkedHashMap<String, String[]> series = new LinkedHashMap<String, String[]>();

        public SimpleChart(String name) {
            this.name = name;
        }

        public TopDefinitionProvider getFilterDefinition() {
            return null;
        }

        public void readXML(XMLableReader reader) {
            if ("Categories".equals(reader.getTagName())) {
                categories = new ArrayList<String>(Arrays.asList(reader.getAttrAsString("value", "").split(",")));
            } else if ("Series".equals(reader.getTagName())) {
                series.put(reader.getAttrAsString("name", ""), reader.getAttrAsString("values", "").split(","));
            }
        }

        SimpleChartGlyph createGlyph(Calculator ca, boolean withData) {
            LinkedHashMap<String, double[]> values = new LinkedHashMap<String, double[]>();
            for (Map.Entry<String, String[]> entry : series.entrySet()) {
                double[] numbers = new double[withData ? entry.getValue().length : 0];
                for (int i = 0; i < numbers.length; i++) {
                    numbers[i] = evaluate(ca, entry.getValue()[i].trim());
                }
                values.put(entry.getKey(), numbers);
            }
            return new SimpleChartGlyph(name, categories, values);
        }

        private static double evaluate(Calculator ca, String text) {
            try {
                Object value = StableUtils.canBeFormula(text) ? ca.eval(text) : text;
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
            } catch (Exception e) {
                return 0;
            }
        }

        public boolean equals(Object o) {
            return o instanceof SimpleChart && ((SimpleChart) o).name.equals(name) && ((SimpleChart) o).categories.equals(categories)
                    && Arrays.deepEquals(((SimpleChart) o).series.values().toArray(), series.values().toArray())
                    && ((SimpleChart) o).series.keySet().equals(series.keySet());
        }

        public int hashCode() {
            return name.hashCode();
        }
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "Chart".equals(reader.getTagName())) {
            charts.add((SimpleChart) reader.readXMLObject(new SimpleChart(reader.getAttrAsString("name", ""))));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        for (SimpleChart chart : charts) {
            writer.startTAG("Chart").attr("name", chart.name);
            writer.startTAG("Categories").attr("value", StableUtils.join(chart.categories.toArray(), ",")).end();
            for (Map.Entry<String, String[]> entry : chart.series.entrySet()) {
                writer.startTAG("Series").attr("name", entry.getKey()).attr("values", StableUtils.join(entry.getValue(), ",")).end();
            }
            writer.end();
        }
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setSheetIndex(int sheetIndex) {
    }

    public void setECName(String ecName) {
    }

    public BaseChartPainter createChartPainterJustTableDataAndDealFormual(Calculator ca, int w, int h) {
        return createPainter(ca, w, h, true);
    }

    public BaseChartPainter createChartPainterNoData(Calculator ca, int w, int h) {
        return createPainter(ca, w, h, false);
    }

    private BaseChartPainter createPainter(Calculator ca, int w, int h, boolean withData) {
        SimpleChartPainter painter = new SimpleChartPainter();
        painter.setID(id);
        for (SimpleChart chart : charts) {
            SimpleChartGlyph glyph = chart.createGlyph(ca, withData);
            glyph.setBounds(new Rectangle2D.Double(0, 0, w, h));
            glyph.setFontScale(fontScale);
            painter.addGlyph(glyph);
        }
        return painter;
    }

    public void addChart(BaseChart chart) {
        // Accepts only SimpleChart in this stub; any other BaseChart, including the engine's
        // Chart, fails the cast with ClassCastException.
        charts.add((SimpleChart) chart);
    }

    public void modFormulaString(MOD_COLUMN_ROW mcr) {
    }

    /**
     * Ignores the plot in this stub, unlike the engine's collection, which switches the selected
     * chart to it.
     */
    public void switchPlot(BasePlot plot) {
    }

    /**
     * Does nothing in this stub; series formulas are evaluated only when createPainter builds the
     * glyphs.
     */
    public void dealFormula(Calculator ca) {
    }

    public List buidExecuteSequenceList(Calculator ca) {
        return new ArrayList();
    }

    public void buildGenealogyAndCheckSheetExecuteSequence(Calculator ca, List genealogy, List sheetExecuteSequence) {
    }

    /** The names the series' formulas refer to. */
    public String[] dependence(CalculatorProvider calculator) {
        Set<String> names = new LinkedHashSet<String>();
        for (SimpleChart chart : charts) {
            for (String[] values : chart.series.values()) {
                for (String value : values) {
                    if (StableUtils.canBeFormula(value.trim())) {
                        names.add(value.trim().substring(1).trim());
                    }
                }
            }
        }
        return names.toArray(new String[0]);
    }

    public int getChartCount() {
        return charts.size();
    }

    public String getChartName(int index) {
        return charts.get(index).name;
    }

    public BaseChart getChartWithIndex(int index) {
        return charts.get(index);
    }

    public boolean isNeedRefreshButton() {
        return false;
    }

    public void removeAllNameObject() {
        charts.clear();
    }

    /**
     * Always "bar" in this stub, whatever charts are held, unlike the engine's collection, which
     * reports the selected chart's plot type.
     */
    public String getPlotType() {
        return "bar";
    }

    public void setFontScale(double fontScale) {
        this.fontScale = fontScale;
    }

    public double getFontScale() {
        return fontScale;
    }

    /**
     * Renames nothing in this stub, unlike the engine's collection, which changes its references
     * from the old data set name to the new one.
     */
    public void renameTableData(String oldName, String newName) {
    }

    public boolean anyChartAdvancedInteractionUse() {
        return false;
    }

    public boolean equals(Object o) {
        return o instanceof ChartCollection && ((ChartCollection) o).charts.equals(charts);
    }

    public int hashCode() {
        return charts.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        ChartCollection copy = (ChartCollection) super.clone();
        copy.charts = new ArrayList<SimpleChart>(charts);
        return copy;
    }
}
