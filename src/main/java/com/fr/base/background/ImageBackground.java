/*
 * Holds an image, a layout code and an optional fixed size, where -1 on either side means no fixed
 * size. In XML the layout and size are attributes and the image is the element's text as base64
 * PNG. readAdditionalAttr reads what writeAdditionalAttr writes, with the same defaults as the
 * fields, so an element without attributes reads back like a fresh background.
 */
package com.fr.base.background;

import com.fr.base.Base64;
import com.fr.general.Background;
import com.fr.general.ImageWithSuffix;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Image;

/** An image fill: the image, its layout and an optional fixed size (-1 when none). */
public class ImageBackground extends Background {
    private Image image;
    /**
     * Layout code 3 is the default in the fields, the constructors and the reader.
     */
    private int layout = 3;
    private double specifiedImageWidth = -1;
    private double specifiedImageHeight = -1;

    public ImageBackground() {
    }

    public ImageBackground(Image image) {
        this(image, 3);
    }

    public ImageBackground(Image image, int layout) {
        this.image = image;
        this.layout = layout;
    }

    public ImageBackground(ImageWithSuffix imageWithSuffix) {
        this(imageWithSuffix, 3);
    }

    public ImageBackground(ImageWithSuffix imageWithSuffix, int layout) {
        // A null holder gives a background without an image.
        this(imageWithSuffix == null ? null : imageWithSuffix.getImage(), layout);
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public double getSpecifiedImageWidth() {
        return specifiedImageWidth;
    }

    public void setSpecifiedImageWidth(double specifiedImageWidth) {
        this.specifiedImageWidth = specifiedImageWidth;
    }

    public double getSpecifiedImageHeight() {
        return specifiedImageHeight;
    }

    public void setSpecifiedImageHeight(double specifiedImageHeight) {
        this.specifiedImageHeight = specifiedImageHeight;
    }

    /** Reads the layout and the size from the element and the image from its base64 text. */
    public Background readAdditionalAttr(XMLableReader reader) {
        // Attributes are read before the element's content is walked, so they are set even when
        // the content holds no image.
        setLayout(reader.getAttrAsInt("layout", 3));
        setSpecifiedImageWidth(reader.getAttrAsDouble("specifiedImageWidth", -1));
        setSpecifiedImageHeight(reader.getAttrAsDouble("specifiedImageHeight", -1));
        reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
                String text = reader.getElementValue();
                // Only the element's own text counts; child elements are passed over. Text that
                // decodes to no image sets the image to null, while empty text leaves the current
                // image as it is.
                if (!reader.isChildNode() && StringUtils.isNotEmpty(text)) {
                    setImage(Base64.decodeImage(text.trim()));
                }
            }
        });
        // Returns itself so the caller gets the read background back.
        return this;
    }

    public void writeAdditionalAttr(XMLPrintWriter writer) {
        writer.attr("layout", layout).attr("specifiedImageWidth", specifiedImageWidth)
                .attr("specifiedImageHeight", specifiedImageHeight);
        // Without an image no text is written, which reads back as no image. An image that cannot
        // be written as PNG gives empty text, which reads back the same way.
        if (image != null) {
            writer.textNode(Base64.encode(image, "png"));
        }
    }
}
