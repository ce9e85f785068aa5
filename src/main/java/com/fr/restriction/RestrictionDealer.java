package com.fr.restriction;

import com.fr.restriction.dimension.Dimension;

/** Checks one kind of measured use against its limit; throws when it is over. */
public interface RestrictionDealer<T> {
    void check(Dimension<T> dimension);

    Dimension<T> create(T metric);
}
