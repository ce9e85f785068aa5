// Stand-in for the chart engine's drawn multi-level pie plot.
package com.fr.plugin.chart.multilayer;

public class VanChartMultiPiePlotGlyph {
}
