package com.fr.data.dao;

/** Turns a database value into a field value and back; V is the column's type, F the field's. */
public interface FCValueMapper<V, F> {
    F value2Field(V value);

    V field2Value(F field);
}
