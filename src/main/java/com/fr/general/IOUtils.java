package com.fr.general;

import com.fr.base.Utils;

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

    /** Drops the cached images; none are cached yet, so there is nothing to drop. */
    public static void removeAllImageCache() {
    }
}
