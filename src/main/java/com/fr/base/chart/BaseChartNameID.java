package com.fr.base.chart;

/** A chart type's name and id. */
public class BaseChartNameID {
}
