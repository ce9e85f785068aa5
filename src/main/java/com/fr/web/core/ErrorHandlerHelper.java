/*
 * Gives every caller one shared handler that answers a bad request with a plain-text message.
 */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;

public class ErrorHandlerHelper {
    private static final ErrorHandler HANDLER = new ErrorHandler();

    public static ErrorHandler getErrorHandler() {
        return HANDLER;
    }

    /** Writes the message as plain text with an error status. */
    public static class ErrorHandler {
        public void error(HttpServletRequest req, HttpServletResponse res, String message) throws IOException {
            // Status 400 and the UTF-8 content type are set before getWriter, because a writer
            // obtained first would keep its earlier encoding.
            res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            res.setContentType("text/plain;charset=UTF-8");
            res.getWriter().print(message);
            res.getWriter().flush();
        }
    }
}
