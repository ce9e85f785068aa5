package com.fr.privilege;

/** Who signed in, and with what. */
public interface Authentication {
    Object getPrincipal();

    Object getCredentials();

    boolean isAuthenticated();

    boolean isRoot();
}
