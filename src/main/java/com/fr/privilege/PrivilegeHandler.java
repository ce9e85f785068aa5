package com.fr.privilege;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Answers a request whose template access was denied. */
public interface PrivilegeHandler {
    void handler(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
