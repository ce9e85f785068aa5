/*
 * Returns the screen resolution used for scaling. When screen scaling is disabled in the custom
 * config it returns a fixed 100. Otherwise it reads the toolkit's dpi once and caches it, using 96
 * if that value is not positive or the query throws.
 */
package com.fr.base;

import java.awt.Toolkit;

public class ScreenResolution {
    private static int resolution = -1;
    private static final int NO_SCALE_RESOLUTION = 100;

    public static int getScreenResolution() {
        if (!CustomConfig.getInstance().isScreenScaleEnabled()) {
            return NO_SCALE_RESOLUTION;
        }
        // The value -1 means not yet read. Once cached, the value is kept even if the scaling
        // setting changes later.
        if (resolution == -1) {
            try {
                int srcResolution = Toolkit.getDefaultToolkit().getScreenResolution();
                if (srcResolution > 0){
                    resolution = srcResolution;
                } else {
                    resolution = 96;
                }
            } catch (Throwable e) {
                FRContext.getLogger().error(e.getMessage());
                resolution = 96;
            }
        }
        return resolution;
    }
}
