/*
 * Tests three static chart helpers whose state lasts across calls. The first is the GIS map
 * manager, which hands out the chosen map's script. The second is BaseChartGetter's lookup of a
 * getter registered with StableFactory. The third is the dynamic-chart licence check in
 * ChartRegisterForBI.
 */
package com.fr.base.chart;

import com.fr.event.EventDispatcher;
import com.fr.regist.LicenseEvent;
import com.fr.stable.bridge.StableFactory;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChartBaseRulesTest {
    @Test
    public void gisScriptServesTheChosenMapOnceThenNeedsANewKey() {
        GisMapManager gis = GisMapManager.getInstance();
        gis.setGisType(true);
        gis.setBaiduKey("bk");
        gis.setGoogleKey("gk");
        // With the Baidu type chosen, the Google source is empty and the Baidu script carries the
        // Baidu key.
        assertEquals("", gis.getGoogleSource());
        assertTrue(gis.getBaiduSource().contains("api.map.baidu.com/api?v=2.0&ak=bk"));
        // Asking a second time gives empty text, so the script is handed out once and not again
        // until a key is set.
        assertEquals("", gis.getBaiduSource());
        gis.setGisType(false);
        assertTrue(gis.getGoogleSource().contains("key=gk&sensor=false"));
        assertEquals("", gis.getGoogleSource());
    }

    @Test
    public void chartTypesComeFromTheRegisteredGetterElseAnEmptyArray() {
        assertEquals(0, BaseChartGetter.getStaticChartTypes("bar").length);
        assertEquals(0, BaseChartGetter.getStaticAllChartBaseNames().length);
        StableFactory.registerMarkedObject(BaseChartGetter.XML_TAG, new BaseChartGetter() {
            public BaseChart[] getChartTypes(String plotID) {
                return new BaseChart[plotID.length()];
            }

            public BaseChartNameID[] getAllChartBaseNames() {
                return new BaseChartNameID[1];
            }
        });
        try {
            // The registered getter sizes its array by the plot ID's length, so "bar" gives 3.
            assertEquals(3, BaseChartGetter.getStaticChartTypes("bar").length);
            assertEquals(1, BaseChartGetter.getStaticAllChartBaseNames().length);
        } finally {
            // Registering a plain string under the same tag replaces the test's getter, so later
            // tests do not see it.
            StableFactory.registerMarkedObject(BaseChartGetter.XML_TAG, "none");
        }
    }

    @Test
    public void dynamicChartsAreRefusedByTheLicenceAndStayRefusedOnLicenceChange() {
        assertFalse(ChartRegisterForBI.isSupportDynamicChart());
        // Firing a licence change event still leaves dynamic charts refused.
        EventDispatcher.fire(LicenseEvent.CHANGED);
        assertFalse(ChartRegisterForBI.isSupportDynamicChart());
    }
}
