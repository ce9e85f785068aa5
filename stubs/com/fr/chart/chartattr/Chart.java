// Stand-in for the chart engine's chart model: a plot and a data definition, with no formulas of its own.
package com.fr.chart.chartattr;

import com.fr.base.chart.BaseChart;
import com.fr.base.chart.BaseChartGlyph;
import com.fr.base.chart.chartdata.ChartData;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.MOD_COLUMN_ROW;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.script.Calculator;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.List;

public class Chart implements BaseChart, XMLable {
    private Plot plot;
    private TopDefinitionProvider filterDefinition;

    public Plot getPlot() {
        return plot;
    }

    public void setPlot(Plot plot) {
        this.plot = plot;
    }

    public TopDefinitionProvider getFilterDefinition() {
        return filterDefinition;
    }

    public void setFilterDefinition(TopDefinitionProvider filterDefinition) {
        this.filterDefinition = filterDefinition;
    }

    public String getChartName() {
        return getClass().getSimpleName();
    }

    /**
     * In this stub chartData is ignored and an empty VanChartGlyph comes back, unlike the engine's
     * Chart, which builds its glyph from the data.
     */
    public BaseChartGlyph createGlyph(ChartData chartData) {
        return new VanChartGlyph();
    }

    public void dealFormula(Calculator calculator) {
    }

    public void dependence(CalculatorProvider base, List<String> dependList) {
    }

    public void buidExecuteSequenceList(List list, Calculator calculator) {
    }

    public void buildGenealogyAndCheckSheetExecuteSequence(Calculator calculator, List genealogy, List sheetExecuteSequence) {
    }

    public void modFormulaString(MOD_COLUMN_ROW mcr) {
    }

    /**
     * Reads and writes nothing here, so the plot and filter do not survive an XML round trip,
     * unlike the engine's Chart, which stores them in the template.
     */
    public void readXML(XMLableReader reader) {
    }

    public void writeXML(XMLPrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        Chart chart = (Chart) super.clone();
        if (plot != null) {
            chart.plot = (Plot) plot.clone();
        }
        return chart;
    }

    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ComparatorUtils.equals(plot, ((Chart) obj).plot)
                && ComparatorUtils.equals(filterDefinition, ((Chart) obj).filterDefinition);
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
