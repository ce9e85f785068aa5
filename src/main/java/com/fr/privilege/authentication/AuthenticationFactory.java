package com.fr.privilege.authentication;

import javax.servlet.http.HttpServletRequest;

/** The authentication of a request. */
public class AuthenticationFactory {
    /** The authentication of a page open to everyone: anonymous. */
    public static Authentication exAuth4CommonAccess(HttpServletRequest req) {
        return new Authentication() {
        };
    }
}
