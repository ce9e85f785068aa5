package com.fr.web.controller.common;

import java.io.IOException;
import java.io.InputStream;

/** Resources the pages ask for: the server's own web resources on the class path, never a workspace file. */
public class ResourceUtils {
    /** Null when the class path does not hold the path. */
    public static InputStream readResourceByWeb(String path) throws IOException {
        return ResourceUtils.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
    }
}
