// Stand-in for the paging engine of poly chart blocks: one page holding the block at the clip rectangle.
package com.fr.report.poly;

import com.fr.page.ClippedPageProvider;
import com.fr.page.PaperSettingProvider;
import com.fr.report.report.ResultReport;
import com.fr.stable.unit.UNIT;
import com.fr.stable.unit.UnitRectangle;

public class PolyChartBlockPageGenerator {
    private final ResultReport report;
    private final UnitRectangle rectangle;
    private final PaperSettingProvider paperSetting;

    public PolyChartBlockPageGenerator(ResultReport report, UnitRectangle rectangle, PaperSettingProvider paperSetting,
                                       UNIT outmostWidth, UNIT outmostHeight, int currentRowRepeat, int currentColumnRepeat) {
        this.report = report;
        this.rectangle = rectangle;
        this.paperSetting = paperSetting;
    }

    public ClippedPageProvider generatePage(ResultChartBlock block) {
        return new ChartPage(report, block, rectangle, paperSetting);
    }

    /** A page of a result sheet showing one chart block. */
    public static class ChartPage implements ClippedPageProvider {
        public final ResultReport report;
        public final ResultChartBlock block;
        public final UnitRectangle rectangle;
        public final PaperSettingProvider paperSetting;

        ChartPage(ResultReport report, ResultChartBlock block, UnitRectangle rectangle, PaperSettingProvider paperSetting) {
            this.report = report;
            this.block = block;
            this.rectangle = rectangle;
            this.paperSetting = paperSetting;
        }
    }
}
