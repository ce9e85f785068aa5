package com.fr.base;

import javax.imageio.ImageIO;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Images as base64 text. */
public class Base64 {
    /** The image written in the format (png, jpg, ...) as base64; empty when it can't be written. */
    public static String encode(Image image, String format) {
        BufferedImage buffered;
        if (image instanceof BufferedImage) {
            buffered = (BufferedImage) image;
        } else {
            buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
            Graphics g = buffered.getGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(buffered, format, out);
        } catch (IOException e) {
            return "";
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The image in the base64 text; null when it holds none. */
    public static Image decodeImage(String text) {
        try {
            return ImageIO.read(new ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(text)));
        } catch (Exception e) {
            return null;
        }
    }
}
