// Stand-in for the chart engine's plot of a plug-in chart, known by the plug-in's chart ID.
package com.fr.chart.chartattr;

public class ChartsPlot extends Plot {
}
