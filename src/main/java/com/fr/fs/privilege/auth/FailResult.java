/*
 * Authentication outcome for a failed attempt: it reports failure, carries the given message and
 * holds no authentication object.
 */
package com.fr.fs.privilege.auth;

public class FailResult implements AuthenticateResult {

    private String failMsg;

    public FailResult(String failMsg) {
        this.failMsg = failMsg;
    }

    @Override
    public FSAuthentication getFSAuthentication() {
        return null;
    }

    @Override
    public String getMessage() {
        return failMsg;
    }

    @Override
    public boolean success() {
        return false;
    }
}
