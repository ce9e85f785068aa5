package com.fr.base.chart;

/** Marker of a chart part. */
public interface BasePlot {
}
