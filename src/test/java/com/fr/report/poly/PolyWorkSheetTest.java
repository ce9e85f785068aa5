/*
 * Tests a poly work sheet that holds an empty EC block followed by a chart block named "sales".
 * Executing the sheet checks the actor's poly support before the licence. The block executor
 * behind that check places the executed chart as one float element at the block's bounds. A page
 * chart block clones its bounds and builds clipped pages on the paper setting it is handed. The
 * helpers build actors and pixel rectangles that all three tests share.
 */
package com.fr.report.poly;

import com.fr.base.Style;
import com.fr.base.chart.BaseChartPainter;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.license.exception.RegistEditionException;
import com.fr.page.stable.PaperSetting;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.report.cell.FloatElement;
import com.fr.report.core.block.BlockSequenceExecutor;
import com.fr.report.core.block.PolyResultWorkSheet;
import com.fr.report.stable.fun.Actor;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UnitRectangle;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class PolyWorkSheetTest {
    /**
     * Both the poly support and the description follow the flag, so a refusal message of "write"
     * shows that the non-poly actor was the one turned away.
     */
    private static Actor actor(final boolean poly) {
        return new Actor() {
            public boolean supportPolyExecute() {
                return poly;
            }

            public String description() {
                return poly ? "page" : "write";
            }
        };
    }

    /**
     * Converts pixels to FU at 96 dpi, the same conversion the assertions use. For example,
     * bounds(10, 20, 300, 200) has a left edge equal to FU.valueOfPix(10, 96).
     */
    private static UnitRectangle bounds(int x, int y, int w, int h) {
        return new UnitRectangle(FU.valueOfPix(x, 96), FU.valueOfPix(y, 96), FU.valueOfPix(w, 96), FU.valueOfPix(h, 96));
    }

    /**
     * The EC block is added first and the chart block second, so the chart sits at index 1, which
     * the name lookup assertion relies on.
     */
    private static PolyWorkSheet sheetWithChart() {
        PolyWorkSheet sheet = new PolyWorkSheet();
        PolyChartBlock block = new PolyChartBlock();
        block.setBlockName("sales");
        block.setBounds(bounds(10, 20, 300, 200));
        ChartCollection collection = new ChartCollection();
        collection.addChart(new ChartCollection.SimpleChart("bars"));
        block.setChartCollection(collection);
        sheet.addBlock(new PolyECBlock());
        sheet.addBlock(block);
        return sheet;
    }

    @Test
    public void executeChecksTheActorThenRefusesWithoutThePolyLicence() {
        // The non-poly actor is refused before any licence check, and its description becomes the
        // exception message.
        try {
            sheetWithChart().execute(new HashMap<String, Object>(), actor(false));
            fail();
        } catch (PolyAcessUnsupportedException e) {
            assertEquals("write", e.getMessage());
        }
        // A poly actor passes the actor check, so the call reaches the licence check, which
        // throws.
        try {
            sheetWithChart().execute(new HashMap<String, Object>(), actor(true));
            fail("the poly sheet ran without a licence");
        } catch (RegistEditionException e) {
            // the licence stand-in holds no licence
        }
    }

    @Test
    public void executedChartBlockIsPlacedAsAFloatAtItsBounds() {
        PolyWorkSheet sheet = sheetWithChart();
        // behind the licence check: the block execution the sheet hands on to
        PolyResultWorkSheet result = (PolyResultWorkSheet) new BlockSequenceExecutor(sheet, new HashMap<String, Object>()).execute(actor(true));
        // Only the chart block produces a float; the empty EC block adds none.
        assertEquals(1, result.getFloatElements().size());
        FloatElement chart = result.getFloatElements().get(0);
        assertEquals(FU.valueOfPix(10, 96), chart.getLeftDistance());
        assertEquals(FU.valueOfPix(20, 96), chart.getTopDistance());
        assertEquals(FU.valueOfPix(300, 96), chart.getWidth());
        assertEquals(FU.valueOfPix(200, 96), chart.getHeight());
        // the painter was made for the block's size in pixels
        assertEquals(300, ((VanChartGlyph) ((BaseChartPainter) chart.getValue()).getGlyph(0)).getBounds().getWidth(), 0);
        // The float gets the default style with its background set to null.
        assertEquals(Style.getInstance().deriveBackground(null), chart.getStyle());
        // The lookup by name returns the same instance that sits at index 1.
        assertSame(sheet.getBlockByName("sales"), sheet.getBlock(1));
    }

    @Test
    public void resultBlockClonesItsBoundsAndPagesOnThePaperSetting() throws Exception {
        PageChartBlock block = new PageChartBlock();
        block.setBlockName("sales");
        block.setBounds(bounds(0, 0, 100, 50));
        PageChartBlock copy = (PageChartBlock) block.clone();
        assertEquals(block.getBounds(), copy.getBounds());
        // The clone holds an equal but separate bounds rectangle, so changing one block's bounds
        // leaves the other unchanged.
        assertNotSame(block.getBounds(), copy.getBounds());
        // The effective width is the bounds width, 100 px at 96 dpi.
        assertEquals(FU.valueOfPix(100, 96), copy.getEffectiveWidth());
        // A block without bounds clones to one whose bounds are null.
        assertNull(((PageChartBlock) new PageChartBlock().clone()).getBounds());

        final PaperSetting paper = new PaperSetting();
        // The supplier lambda hands over the paper; the page keeps that very paper object and the
        // block itself rather than copies.
        PolyChartBlockPageGenerator.ChartPage page = (PolyChartBlockPageGenerator.ChartPage) block.createInnerClippedPage(
                null, bounds(0, 0, 50, 50), () -> paper, null, null, 0, 0);
        assertSame(paper, page.paperSetting);
        assertSame(block, page.block);
    }
}
