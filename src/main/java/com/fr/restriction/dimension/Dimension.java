package com.fr.restriction.dimension;

/** A measured use, e.g. a count of cells. */
public interface Dimension<T> {
    T getMetric();
}
