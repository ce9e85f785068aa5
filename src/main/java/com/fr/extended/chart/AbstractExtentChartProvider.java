/*
 * Base plugin provider that offers a single chart from createChart, with empty init and destroy,
 * no required scripts, wrapper name or image path, and its class name as the provider mark.
 */
package com.fr.extended.chart;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.fun.IndependentChartProvider;
import com.fr.stable.fun.impl.AbstractProvider;

public abstract class AbstractExtentChartProvider extends AbstractProvider implements IndependentChartProvider {

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getChartName() {
        // Builds a new chart just to read its name, because getChartTypes calls createChart each
        // time.
        return getChartTypes()[0].getChartName();
    }

    @Override
    public String[] getRequiredJS() {
        return new String[0];
    }

    @Override
    public Chart[] getChartTypes() {
        return new AbstractChart[]{createChart()};
    }

    @Override
    public String getWrapperName() {
        return null;
    }

    @Override
    public String getChartImagePath() {
        return null;
    }

    public int currentAPILevel() {
        return 3;
    }

    protected abstract AbstractChart createChart();

    public String mark4Provider() {
        return this.getClass().getName();
    }
}
