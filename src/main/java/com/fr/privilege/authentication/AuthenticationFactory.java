package com.fr.privilege.authentication;

import com.fr.privilege.Authentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** The common-access authentication kept in the HTTP session. */
public class AuthenticationFactory {
    public static final String SESSION_KEY = "fr_authentication";

    /** null when there is no session or no Authentication under {@link #SESSION_KEY}. */
    public static Authentication exAuth4CommonAccess(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        Object auth = session == null ? null : session.getAttribute(SESSION_KEY);
        return auth instanceof Authentication ? (Authentication) auth : null;
    }
}
