// Stand-in for the map renderer's shape colour picker: it keeps the image it is given and picks nothing.
package com.fr.chart.base;

import java.awt.Image;

public class ColorSelect4Shape {
    private Image image;

    public void makesureImage(Image image) {
        this.image = image;
    }
}
