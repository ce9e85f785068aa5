/*
 * The contract for a template request handler. It builds session info from the request and a
 * parameter map, reports session occupancy, accepts parameters, and handles the request itself.
 */
package com.fr.stable.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.Map;

/** The handler of a request that names a template. */
public interface Weblet {
    SessionProvider createSessionIDInfor(HttpServletRequest req, String sessionID, Map parameterMap) throws Exception;

    boolean isSessionOccupy();

    void setParameterMap(Map parameterMap);

    void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
