package com.fr.general;

import com.fr.base.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    public static void copyBinaryTo(InputStream in, OutputStream out) throws IOException {
        Utils.copyBinaryTo(in, out);
    }
}
