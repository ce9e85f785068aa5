package com.fr.fs.fun;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Plug-in point: the login page (its query, and the answer that sends a client there). */
public interface LoginUIProcessor {
    String loginFace() throws Exception;

    String loginFace(HttpServletRequest req) throws Exception;

    void process(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
