package com.fr.chart.charttypes;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.fun.IndependentChartProvider;
import com.fr.general.Inter;

import java.util.LinkedHashMap;
import java.util.Map;

/** The chart types the server knows, by chart ID, each with the provider that brought it. */
public class ChartTypeManager {
    private static final ChartTypeManager INSTANCE = new ChartTypeManager();
    private final Map<String, IndependentChartProvider> providers = new LinkedHashMap<String, IndependentChartProvider>();

    public static ChartTypeManager getInstance() {
        return INSTANCE;
    }

    /** Registers the provider under the chart ID and starts it; one registered before under that ID is stopped. */
    public synchronized void register(String chartID, IndependentChartProvider provider) {
        IndependentChartProvider old = providers.put(chartID, provider);
        if (old != null && old != provider) {
            old.destroy();
        }
        provider.init();
    }

    /** The charts the provider of that ID offers; none for an unknown ID. */
    public synchronized Chart[] getChartTypes(String chartID) {
        IndependentChartProvider provider = providers.get(chartID);
        return provider == null ? new Chart[0] : provider.getChartTypes();
    }

    /** The localized name of the plug-in that brought the chart type; "" for an unknown ID. */
    public synchronized String getPluginName(String chartID) {
        IndependentChartProvider provider = providers.get(chartID);
        return provider == null ? "" : Inter.getLocText(provider.getChartName());
    }
}
