package com.fr.fs.fun.impl;

import com.fr.fs.fun.LoginUIProcessor;

import javax.servlet.http.HttpServletRequest;

/** A login page whose query does not depend on the request. */
public abstract class AbstractLoginUIProcessor implements LoginUIProcessor {
    public String loginFace(HttpServletRequest req) throws Exception {
        return loginFace();
    }
}
