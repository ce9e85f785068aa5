package com.fr.general.data;

/** A column/row shift applied to the formulas of a template. */
public class MOD_COLUMN_ROW {
}
