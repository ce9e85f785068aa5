/*
 * Checks the multi-level pie chart: its registration at start-up, how its data points build an
 * ordered tree and turn it into JSON, and the values they expose to conditions and hyperlinks.
 * Points come from a small helper that sets only a category name and a value. The registration
 * test reaches the chart start step through reflection on ReportServlet.
 */
package com.fr.plugin.chart.multilayer;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.base.ChartConstants;
import com.fr.data.condition.CommonCondition;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.type.ConditionKeyType;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.web.ReportServlet;
import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MultiPieTest {
    /**
     * Only the name and value are set, so the level index and series stay at their defaults unless
     * a test sets them.
     */
    private static VanChartMultiPieDataPoint point(String name, double value) {
        VanChartMultiPieDataPoint point = new VanChartMultiPieDataPoint();
        point.setCategoryName(name);
        point.setValue(value);
        return point;
    }

    @Test
    public void theStartRegistersTheMultiLevelPie() throws Exception {
        // the chart part of the start (the whole start also starts the other parts, once per JVM)
        Method startChart = ReportServlet.class.getDeclaredMethod("startChart");
        // The method is private, so access must be opened before invoking it on a new servlet
        // instance.
        startChart.setAccessible(true);
        startChart.invoke(new ReportServlet());
        Chart[] charts = ChartTypeManager.getInstance().getChartTypes("VanChartMultiPie");
        assertEquals("Multi-level pie", ChartTypeManager.getInstance().getPluginName("VanChartMultiPie"));
        // The first registered chart is taken as the default: its plot supports rotation, its
        // tools are hidden, and its default condition attribute holds a series border and the plot
        // style as tooltip.
        VanChart chart = (VanChart) charts[0];
        VanChartMultiPiePlot plot = (VanChartMultiPiePlot) chart.getPlot();
        assertTrue(plot.isSupportRotation());
        assertFalse(chart.isToolsVisible());
        ConditionAttr attr = plot.getConditionCollection().getDefaultAttr();
        assertEquals(Boolean.TRUE, attr.get("seriesBorder"));
        assertEquals(plot.getPlotStyle(), attr.get("tooltip"));
        // The independent chart class returns the very array the manager registered, not a copy.
        assertSame(charts, new MultiPieIndependentVanChart().getChartTypes());
        // the painter lookup's fallback painter
        assertTrue(com.fr.stable.bridge.StableFactory.createXmlObject("CP") instanceof com.fr.base.chart.BaseChartPainter);
    }

    @Test
    public void pointsAreInsertedByMagnitudeAndFormATreeInJSON() {
        VanChartMultiPieDataPoint root = point("all", 12);
        // With true, children are kept in descending order of absolute value: the children 5, 3,
        // -4 and 5 end up as five, otherFive, minusFour, three, so -4 sits above 3 and equal
        // magnitudes keep their insertion order.
        root.addDataPointInOder(point("five", 5), true);
        root.addDataPointInOder(point("three", 3), true);
        VanChartMultiPieDataPoint minusFour = point("minusFour", -4);
        root.addDataPointInOder(minusFour, true);
        root.addDataPointInOder(point("otherFive", 5), true);
        StringBuilder order = new StringBuilder();
        for (VanChartMultiPieDataPoint child : root.getChildDataPointList()) {
            order.append(child.getCategoryName()).append(' ');
        }
        assertEquals("five otherFive minusFour three ", order.toString());

        VanChartMultiPieDataPoint ascending = point("asc", 0);
        // With false the order is ascending by magnitude, so -2 with magnitude 2 goes before 5.
        ascending.addDataPointInOder(point("five", 5), false);
        ascending.addDataPointInOder(point("two", -2), false);
        assertEquals("two", ascending.getChildDataPointList().get(0).getCategoryName());

        // minusFour is given level index 1 before the checks, so it is not counted as root, and
        // with a child appended by addDataPoint it is not a leaf either.
        minusFour.setLevelIndex(1);
        minusFour.addDataPoint(point("leaf", 1));
        assertTrue(root.isRootPoint() && !minusFour.isRootPoint() && !minusFour.isLeafPoint());
        assertTrue(minusFour.getChildDataPointList().get(0).isLeafPoint());

        // JSON levels count from one: the root's default index becomes level 1 and minusFour's
        // index 1 becomes level 2. It sits at children index 2 because of the magnitude order
        // above, and its leaf child carries no children key.
        JSONObject json = root.toJSONObject(null);
        assertEquals(1, json.getInt("level"));
        JSONObject second = json.getJSONArray("children").getJSONObject(2);
        assertEquals("minusFour", second.getString("name"));
        assertEquals(2, second.getInt("level"));
        assertEquals(1, second.getJSONArray("children").length());
        assertFalse(second.getJSONArray("children").getJSONObject(0).has("children"));
    }

    @Test
    public void conditionsAndHyperlinksSeeTheLevelCountedFromOne() throws Exception {
        VanChartMultiPieDataPoint point = point("north", 7);
        point.setSeriesName("sales");
        point.setLevelIndex(2);
        // Level index 2 is reported as level order 3 both by the key types and by the old named
        // conditions; the level name is the category name and the value comes back as a double.
        assertEquals(3, point.toResult(ConditionKeyType.LEVEL_ORDER));
        assertEquals("north", point.toResult(ConditionKeyType.LEVEL_NAME));
        assertEquals(7.0, point.toResult(ConditionKeyType.VALUE));
        assertEquals(3, point.toOldResult(new CommonCondition("Level order")));
        assertEquals("north", point.toOldResult(new CommonCondition(VanChartMultiPieDataPoint.LEVEL_NAME)));
        assertEquals(7.0, point.toOldResult(new CommonCondition(ChartConstants.VALUE)));
        // An unrecognised condition name returns the point itself.
        assertSame(point, point.toOldResult(new CommonCondition("other")));
        // Hyperlink parameters expose the same one-based level as LEVEL and the series name as
        // $SERIES.
        assertEquals(3, point.getParas4Hyperlink().getVariable("LEVEL", null));
        assertEquals("sales", point.getParas4Hyperlink().getVariable("$SERIES", null));
    }
}
