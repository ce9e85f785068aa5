/*
 * Provides one chart type, a multi-level pie, under NAME. The static type array is built once when
 * the class loads. createVanChartMultilayer sets up a plot with rotation enabled and applies the
 * default style, tooltip and series-border conditions through inherited static helpers. It then
 * wraps the plot in a VanChart with all tools turned off.
 */
package com.fr.plugin.chart.multilayer;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.plugin.chart.vanchart.AbstractIndependentVanChartProvider;
import com.fr.plugin.chart.vanchart.VanChart;

public class MultiPieIndependentVanChart extends AbstractIndependentVanChartProvider {

    public static final String NAME = "Fine-Engine_Chart_New_MultiPie";
    /**
     * Public and not final, and getChartTypes returns this same array rather than a copy.
     */
    public static  Chart[] MultilayerVanChartTypes = initMultilayerCharts();

    @Override
    public String getChartName() {
        return NAME;
    }

    @Override
    public Chart[] getChartTypes() {
        return MultilayerVanChartTypes;
    }

    private static Chart[] initMultilayerCharts() {
        return new Chart[] {
                createVanChartMultilayer()
        };
    }

    public static Chart createVanChartMultilayer() {
        VanChartMultiPiePlot plot = new VanChartMultiPiePlot();

        plot.setSupportRotation(true);
        createDefaultCondition(plot);
        VanChart vanChart = new VanChart(plot);
        setToolsAllFalse(vanChart);
        return vanChart;
    }

    private static void createDefaultCondition(VanChartMultiPiePlot plot) {
        // The style attributes are applied first. The tooltip and border settings then go onto the
        // default ConditionAttr of the plot's condition collection.
        createDefaultPlotStyleAttr(plot);

        ConditionAttr defaultAttr = plot.getConditionCollection().getDefaultAttr();
        createDefaultTooltipCondition(defaultAttr, plot);
        createDefaultSeriesBorderCondition(defaultAttr);

    }
}
