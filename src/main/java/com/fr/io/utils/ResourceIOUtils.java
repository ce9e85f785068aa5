package com.fr.io.utils;

import com.fr.base.Utils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files of the current workspace, by a path relative to it. */
public class ResourceIOUtils {
    public static File file(String path) {
        return new File(WorkContext.getCurrent().getPath(), path);
    }

    public static InputStream read(String path) throws IOException {
        return new FileInputStream(file(path));
    }

    /** Writes the stream to the file, making its folders. */
    public static void write(String path, InputStream in) throws IOException {
        File file = file(path);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            Utils.copyBinaryTo(in, out);
        } finally {
            out.close();
        }
    }
}
