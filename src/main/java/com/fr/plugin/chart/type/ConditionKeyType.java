package com.fr.plugin.chart.type;

/** What a chart condition compares a data point by. */
public enum ConditionKeyType {
    VALUE, LEVEL_ORDER, LEVEL_NAME
}
