package com.fr.chart.base;

/** Names shared by the charts. */
public class ChartConstants {
    /** The column name a condition uses for a point's value. */
    public static final String VALUE = "VALUE";
}
