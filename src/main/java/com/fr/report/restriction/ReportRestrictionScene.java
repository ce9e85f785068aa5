/*
 * Restriction scenes for reports; the only one defined is CELL_COUNT.
 */
package com.fr.report.restriction;

import com.fr.restriction.TempRestrictionScene;

public enum ReportRestrictionScene implements TempRestrictionScene {
    CELL_COUNT
}
