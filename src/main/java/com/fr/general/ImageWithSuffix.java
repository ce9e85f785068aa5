package com.fr.general;

import java.awt.Image;

/** An image with the file suffix (format) it is stored in. */
public class ImageWithSuffix {
    private final Image image;
    private final String suffix;

    public ImageWithSuffix(Image image, String suffix) {
        this.image = image;
        this.suffix = suffix;
    }

    public Image getImage() {
        return image;
    }

    public String getSuffix() {
        return suffix;
    }
}
