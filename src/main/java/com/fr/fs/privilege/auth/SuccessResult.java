/*
 * Authentication outcome for a successful attempt: it reports success, has no message and returns
 * the authentication object it was built with.
 */
package com.fr.fs.privilege.auth;

public class SuccessResult implements AuthenticateResult {

    private FSAuthentication auth;

    public SuccessResult(FSAuthentication auth) {
        this.auth = auth;
    }

    @Override
    public FSAuthentication getFSAuthentication() {
        return auth;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public boolean success() {
        return true;
    }
}
