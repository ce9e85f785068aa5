package com.fr.web.controller.common;

import com.fr.io.utils.ResourceIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Resources the pages ask for: a workspace file first, else a class path resource. */
public class ResourceUtils {
    /** Null when neither holds the path. */
    public static InputStream readResourceByWeb(String path) throws IOException {
        File file = ResourceIOUtils.file(path);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        return ResourceUtils.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
    }
}
