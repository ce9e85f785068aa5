/*
 * Default login-page processor. It renders the servlet URL with the login query from
 * loginFace(req) and a timestamp, then either redirects there or returns the URL in a cookie.
 */
package com.fr.fs.privilege.base;

import com.fr.base.TemplateUtils;
import com.fr.fs.fun.impl.AbstractLoginUIProcessor;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultLoginUIProcessor extends AbstractLoginUIProcessor {
    private static final String REDIRECT = "redirect";
    private static final String REDIRECT_FROM = "__redirect_from";
    private static DefaultLoginUIProcessor instance = new DefaultLoginUIProcessor();

    public static DefaultLoginUIProcessor getInstance() {
        return instance;
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse resp) throws Exception {
        String url = TemplateUtils.render("${servletURL}?" + loginFace(req) + "&_=" + System.currentTimeMillis());
        // A request carrying __redirect_from gets a bare 302 with the URL in a redirect cookie
        // instead of a Location header, leaving the client to follow it.
        if (req.getParameter(REDIRECT_FROM) != null) {
            Cookie cookie = new Cookie(REDIRECT, url);
            resp.setStatus(302);
            resp.addCookie(cookie);
            return;
        }
        resp.sendRedirect(url);
    }

    @Override
    public String loginFace() throws Exception {
        return "op=fs_load&cmd=fs_signin";
    }
}
