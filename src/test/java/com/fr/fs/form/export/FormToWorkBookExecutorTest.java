/*
 * Exports a form as a poly worksheet of report and chart blocks. The test nests an absolute layout
 * in a fit body, with two reports sharing a name, a titled chart and a two-card layout. Execution
 * ends in RegistEditionException, so the overridden paper-setting hook keeps the worksheet so its
 * blocks and paper can be checked afterwards.
 */
package com.fr.fs.form.export;

import com.fr.base.PaperSize;
import com.fr.form.main.Form;
import com.fr.form.ui.BaseChartEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.LayoutBorderStyle;
import com.fr.form.ui.Widget;
import com.fr.form.ui.WidgetTitle;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.form.ui.container.WCardLayout;
import com.fr.form.ui.container.WFitLayout;
import com.fr.license.exception.RegistEditionException;
import com.fr.page.stable.PaperSetting;
import com.fr.report.poly.PolyChartBlock;
import com.fr.report.poly.PolyECBlock;
import com.fr.report.poly.PolyWorkSheet;
import com.fr.report.worksheet.FormElementCase;
import com.fr.script.Calculator;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UnitRectangle;
import com.fr.stable.unit.UnitUtils;
import org.junit.Test;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class FormToWorkBookExecutorTest {
    static <T extends Widget> T named(T widget, String name) {
        widget.setWidgetName(name);
        return widget;
    }

    static ElementCaseEditor report(String name) {
        ElementCaseEditor editor = named(new ElementCaseEditor(), name);
        editor.setElementCase(new FormElementCase());
        return editor;
    }

    /**
     * Converts pixel bounds at 96 dpi into FU units, matching the block bounds.
     */
    static UnitRectangle px(int x, int y, int w, int h) {
        return new UnitRectangle(FU.valueOfPix(x, 96), FU.valueOfPix(y, 96), FU.valueOfPix(w, 96), FU.valueOfPix(h, 96));
    }

    @Test
    public void widgetsArePlacedAsBlocksThenThePolyLicenceRefuses() {
        WFitLayout body = named(new WFitLayout(), "body");
        // 794 × 1123 px at 96 dpi is about 210 × 297 mm, which is the paper size expected at the
        // end.
        body.setContentSize(794, 1123);
        WAbsoluteLayout abs = named(new WAbsoluteLayout(), "abs");
        // Child positions are offset by this layout's origin, so the table at (5, 5) lands at (15,
        // 25).
        body.addWidget(new WAbsoluteLayout.BoundsWidget(abs, new Rectangle(10, 20, 400, 300)));
        abs.addWidget(report("table"), new Rectangle(5, 5, 100, 50));
        BaseChartEditor chart = named(new BaseChartEditor(), "Sales");
        // The title formula "=$title" is filled from the "title" entry passed in para.
        chart.setBorderStyle(new LayoutBorderStyle(LayoutBorderStyle.TITLE, new WidgetTitle("=$title", 2)));
        abs.addWidget(chart, new Rectangle(200, 0, 150, 100));
        WCardLayout tabs = named(new WCardLayout(), "tabs");
        tabs.addWidget(report("shown"));
        tabs.addWidget(report("hidden"));
        abs.addWidget(tabs, new Rectangle(0, 100, 300, 100));
        abs.addWidget(report("table"), new Rectangle(300, 300, 10, 10));
        Form form = new Form();
        form.setContainer(body);

        final PolyWorkSheet[] sheet = new PolyWorkSheet[1];
        FormToWorkBookExecutor executor = new FormToWorkBookExecutor() {
            // The superclass still runs; the sheet is only recorded, because execute throws before
            // returning anything.
            protected void setUpPapersetting(Widget fitLayout, PolyWorkSheet workSheet, Map<String, Object> para) {
                super.setUpPapersetting(fitLayout, workSheet, para);
                sheet[0] = workSheet;
            }
        };
        Map<String, Object> para = new HashMap<String, Object>(Collections.singletonMap("title", (Object) "Q1"));
        try {
            executor.execute(form, Calculator.createCalculator(), para, null);
            fail();
        } catch (RegistEditionException expected) {
        }
        assertEquals("Q1", form.getWidgetDefaultValueMap().get("title"));
        PolyWorkSheet ws = sheet[0];
        // the first widget of a name gives the position; a hidden card gets none
        assertEquals(px(15, 25, 100, 50), ((PolyECBlock) ws.getBlockByName("table")).getBounds());
        // The card layout at y 100 inside the layout at y 20 starts at 120.
        assertEquals(px(10, 120, 0, 0).getY(), ws.getBlockByName("shown").getBounds().getY());
        assertNull(ws.getBlockByName("hidden"));
        // a titled chart: a 36 px title block above it, the chart below
        assertEquals(px(210, 56, 150, 64), ((PolyChartBlock) ws.getBlockByName("Sales")).getBounds());
        // the later report of a repeated name is the one placed
        assertEquals(4, ws.getBlockCount());
        PolyECBlock title = (PolyECBlock) ws.getBlock(2);
        // The chart at (200, 0) moves to (210, 20); its title block takes the top 36 px, leaving
        // the chart 100 − 36 = 64 px high from y 56.
        assertEquals(px(210, 20, 150, 36), title.getBounds());
        PaperSetting paper = (PaperSetting) ws.getReportSettings().getPaperSetting();
        assertEquals(new PaperSize(UnitUtils.unit4CompatibleMMDV("210"), UnitUtils.unit4CompatibleMMDV("297")), paper.getPaperSize());
    }
}
