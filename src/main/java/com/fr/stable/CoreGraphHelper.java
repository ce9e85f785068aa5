/*
 * Creates a blank BufferedImage; type is one of BufferedImage's TYPE_ constants.
 */
package com.fr.stable;

import java.awt.image.BufferedImage;

/** Image helpers. */
public class CoreGraphHelper {
    public static BufferedImage createBufferedImage(int width, int height, int type) {
        return new BufferedImage(width, height, type);
    }
}
