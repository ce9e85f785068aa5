package com.fr.fs.privilege.auth;

/** The outcome of a sign-in attempt. */
public interface AuthenticateResult {
    FSAuthentication getFSAuthentication();

    String getMessage();

    boolean success();
}
