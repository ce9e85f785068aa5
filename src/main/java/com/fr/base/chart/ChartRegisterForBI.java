/*
 * Holds a process-wide flag saying whether dynamic charts are supported. The flag is set from the
 * license check when the class loads and is read again each time a license-changed event fires.
 */
package com.fr.base.chart;

import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.ListenerAdaptor;
import com.fr.license.function.VT4FR;
import com.fr.regist.LicenseEvent;

/**
 * Register for bi
 */
public class ChartRegisterForBI {
    private static boolean supportDynamicChart = VT4FR.DynamicChart.isSupport();
    static {
        EventDispatcher.listen(LicenseEvent.CHANGED, new ListenerAdaptor(1 ) {
            @Override
            protected void on(Event event) {
                supportDynamicChart = VT4FR.DynamicChart.isSupport();
            }
        });
    }

    /**
     * A value set here lasts only until the next license change, when the listener overwrites it
     * from the license.
     */
    public static void setSupportDynamicChart(boolean supportDynamicChart) {
        ChartRegisterForBI.supportDynamicChart = supportDynamicChart;
    }

    public static boolean isSupportDynamicChart() {
        return supportDynamicChart;
    }
}
