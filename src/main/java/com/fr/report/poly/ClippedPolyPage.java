/*
 * Lets a poly block be split across pages: createInnerClippedPage builds the page piece for one
 * area of a computed sheet, and the effective width and height give the block's full size.
 */
package com.fr.report.poly;

import com.fr.page.ClippedPageProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.report.ResultReport;
import com.fr.stable.unit.UNIT;
import com.fr.stable.unit.UnitRectangle;

/** A poly block that can be cut into pages. */
public interface ClippedPolyPage extends Cloneable {
    ClippedPageProvider createInnerClippedPage(ResultReport report, UnitRectangle rectangle, ReportSettingsProvider settings,
                                               UNIT outmostWidth, UNIT outmostHeight, int currentRowRepeat, int currentColumnRepeat);

    UNIT getEffectiveWidth();

    UNIT getEffectiveHeight();
}
