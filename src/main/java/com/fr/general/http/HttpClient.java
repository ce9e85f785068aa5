/*
 * Wraps one outgoing HTTP GET: the constructor only creates the connection object and sets
 * 10-second connect and read timeouts, getResponseCode sends the request, getResponseText reads
 * the body, and release disconnects. A malformed URL, or one whose scheme does not yield an
 * HttpURLConnection, leaves the connection null, which getResponseCode reports as -1. The static
 * getInputStream is separate and reads an incoming servlet request instead.
 */
package com.fr.general.http;

import com.fr.general.IOUtils;

import javax.servlet.http.HttpServletRequest;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** A GET request to a URL; a URL that cannot be reached gives the response code -1. */
public class HttpClient {
    /**
     * Milliseconds, as both timeout setters take them.
     */
    private static final int TIMEOUT = 10000;
    private HttpURLConnection connection;

    public HttpClient(String url) {
        try {
            URLConnection c = new URL(url).openConnection();
            if (c instanceof HttpURLConnection) {
                connection = (HttpURLConnection) c;
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
            }
        } catch (IOException e) {
            // Includes MalformedURLException, which is an IOException.
            connection = null;
        }
    }

    public int getResponseCode() {
        try {
            // The request is first sent here, so a host that cannot be reached or a timeout also
            // surfaces as -1.
            return connection == null ? -1 : connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    /** The body as UTF-8 text. */
    public String getResponseText() throws IOException {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.copyBinaryTo(in, out);
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Closed in finally so the stream is released even when copying or decoding fails.
            in.close();
        }
    }

    public void release() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** The body of a request made to the server. */
    public static InputStream getInputStream(HttpServletRequest req) throws IOException {
        return req.getInputStream();
    }
}
