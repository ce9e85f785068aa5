/*
 * Routes a request for the ecp pages. The command is ecp_re_start when templates are already
 * encoded, and ecp_start otherwise. A root user is redirected straight to op=ecp with that
 * command. Anyone else has the original URL plus the command saved in the session as fr_from, then
 * is sent to the login query from the plugin-registered LoginUIProcessor or the default one.
 */
package com.fr.fs.privilege.base;

import com.fr.base.io.XMLEncryptUtils;
import com.fr.fs.fun.LoginUIProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.privilege.Authentication;
import com.fr.privilege.PrivilegeHandler;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EncryptSignInHandler implements PrivilegeHandler {
    private static EncryptSignInHandler instance;

    public synchronized static EncryptSignInHandler getInstance() {
        if (instance == null) {
            instance = new EncryptSignInHandler();
        }
        return instance;
    }


    public void handler(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Authentication authentication = AuthenticationFactory.exAuth4CommonAccess(request);
        String ecpCode = XMLEncryptUtils.isCptEncoded() ? "&cmd=ecp_re_start" : "&cmd=ecp_start";
        // A null authentication or a non-root user falls through to the login path below.
        if (authentication != null && authentication.isRoot()) {
            response.sendRedirect(request.getRequestURI() + "?op=ecp" + ecpCode);
            return;
        }
        // The session is created if needed so fr_from is kept across the login redirect, e.g. the
        // original URL followed by &cmd=ecp_start.
        request.getSession(true).setAttribute("fr_from", WebUtils.getOriginalURL(request) + ecpCode);
        LoginUIProcessor loginFace = (LoginUIProcessor) ExtraPlatformClassManager.getInstance().getSingle("LoginUIProcessor");
        if (loginFace == null) {
            loginFace = DefaultLoginUIProcessor.getInstance();
        }
        String url = request.getRequestURI() + "?" + loginFace.loginFace(request);
        response.sendRedirect(url + "&_=" + System.currentTimeMillis());
    }
}
