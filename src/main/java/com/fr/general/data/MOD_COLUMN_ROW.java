package com.fr.general.data;

/** A column/row shift applied to the formulas of a template. */
public class MOD_COLUMN_ROW {
    /** Shifts the references in one formula or value; the shift itself is the formula engine's. */
    public void mod_object(Object value) {
    }
}
