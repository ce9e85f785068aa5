// Stand-in for the renderer's image painting: draws the image scaled into the width and height.
package com.fr.base;

import java.awt.Graphics;
import java.awt.Image;

public class GraphHelper {
    public static void paintImage(Graphics g, int width, int height, Image image, int layout, int horizontalAlignment,
                                  int verticalAlignment, int specifiedWidth, int specifiedHeight) {
        if (image != null) {
            g.drawImage(image, 0, 0, width, height, null);
        }
    }
}
