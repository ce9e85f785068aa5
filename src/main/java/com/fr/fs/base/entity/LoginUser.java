package com.fr.fs.base.entity;

/** A user who may sign in, as the login-user cache keeps it. */
public class LoginUser {
    private final String username;

    public LoginUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
