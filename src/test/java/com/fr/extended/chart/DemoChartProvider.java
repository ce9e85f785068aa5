package com.fr.extended.chart;

/** README example: the provider a plug-in registers for DemoChart. */
public class DemoChartProvider extends AbstractExtentChartProvider {
    protected AbstractChart createChart() {
        return new DemoChart();
    }
}
