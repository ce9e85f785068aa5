package com.fr.general.http;

import javax.servlet.http.HttpServletRequest;
import java.io.IOException;
import java.io.InputStream;

/** HTTP bodies. */
public class HttpClient {
    /** The body the request posted. */
    public static InputStream getInputStream(HttpServletRequest req) throws IOException {
        return req.getInputStream();
    }
}
