package com.fr.base.chart;

/** Paints the glyphs of a chart collection. */
public interface BaseChartPainter {
}
