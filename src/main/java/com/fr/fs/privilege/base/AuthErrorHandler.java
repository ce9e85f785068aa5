/*
 * Sends a request that failed authentication to the login page. It marks the session as a template
 * request, creating a session if none exists, and sets an isDefaultUser cookie from the privilege
 * manager. It then asks a plugin-registered LoginUIProcessor for the login query string, or the
 * default processor when none is registered. Finally it redirects to the same request URI with
 * that query.
 */
package com.fr.fs.privilege.base;

import com.fr.fs.fun.LoginUIProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.privilege.PrivilegeHandler;
import com.fr.privilege.PrivilegeManager;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthErrorHandler implements PrivilegeHandler {
    private static AuthErrorHandler instance;

    public synchronized static AuthErrorHandler getInstance() {
        if (instance == null) {
            instance = new AuthErrorHandler();
        }
        return instance;
    }

    /**
     * 处理
     *
     * @param request  请求
     * @param response 响应
     * @throws Exception 异常
     */
    public void handler(HttpServletRequest request, HttpServletResponse response) throws Exception {
        request.getSession(true).setAttribute("isTemplate", true);
        response.addCookie(new Cookie("isDefaultUser", PrivilegeManager.getProviderInstance().isDemoRootUser() ? "true" : "false"));
        LoginUIProcessor loginFace = (LoginUIProcessor) ExtraPlatformClassManager.getInstance().getSingle("LoginUIProcessor");
        if (loginFace == null) {
            loginFace = DefaultLoginUIProcessor.getInstance();
        }
        String url = request.getRequestURI() + "?" + loginFace.loginFace(request);
        // Appending the current time in milliseconds gives every redirect a distinct URL, so a
        // cached response is not reused.
        response.sendRedirect(url + "&_=" + System.currentTimeMillis());

    }
}
