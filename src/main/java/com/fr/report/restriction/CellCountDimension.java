package com.fr.report.restriction;

import com.fr.restriction.dimension.Dimension;

/** A count of cells a data set or an expansion produces. */
public class CellCountDimension implements Dimension<Integer> {
    private final Integer count;

    public CellCountDimension(Integer count) {
        this.count = count;
    }

    public Integer getMetric() {
        return count;
    }
}
