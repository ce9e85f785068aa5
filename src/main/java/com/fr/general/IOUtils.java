package com.fr.general;

import com.fr.base.Utils;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    /** A null input (a resource that isn't there) copies nothing. */
    public static void copyBinaryTo(InputStream in, OutputStream out) throws IOException {
        if (in == null) {
            return;
        }
        Utils.copyBinaryTo(in, out);
    }

    /** The image at the class-path path (or file path); null when there is none or it can't be read. */
    public static BufferedImage readImage(String path) {
        if (path == null) {
            return null;
        }
        try {
            java.net.URL url = IOUtils.class.getResource(path.startsWith("/") ? path : "/" + path);
            return url != null ? ImageIO.read(url) : ImageIO.read(new java.io.File(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** Drops the cached images; none are cached yet, so there is nothing to drop. */
    public static void removeAllImageCache() {
    }
}
