/*
 * Handles sign-in and sign-out for the fs_load op. A sign-in request with a user name is checked
 * against LDAP or the stored hash. On success the user is signed into the session, given a token
 * cookie and answered with JSON holding the redirect url. Sign-out revokes each token cookie and
 * invalidates the session.
 */
package com.fr.fs.web;

import com.fr.base.TemplateUtils;
import com.fr.fs.FSConfig;
import com.fr.fs.auth.LdapAuthenticateObjectType;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.fs.privilege.auth.FailResult;
import com.fr.fs.privilege.auth.SuccessResult;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.privilege.Authentication;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.Service;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * op=fs_load: cmd=fs_signin shows the sign-in page, or with fr_username/fr_password signs in (LDAP when the
 * platform settings name it, else the SHA-256 hex password of fs_user) and answers JSON; cmd=fs_signout signs out.
 */
public class FSSignInService implements Service {

    public String actionOP() {
        return "fs_load";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op, String cmd) throws Exception {
        // Sign-out is checked first and writes no response body.
        if ("fs_signout".equals(cmd)) {
            signOut(req);
            return;
        }
        if (!"fs_signin".equals(cmd)) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "Unknown cmd: \"" + cmd + "\".");
            return;
        }
        String name = WebUtils.getHTTPRequestParameter(req, "fr_username");
        // No user name means a page request, so the sign-in form is sent instead of JSON.
        if (name == null) {
            WebUtils.dealWithTemplate("/com/fr/fs/web/signin.html", res);
            return;
        }
        User user = UserControl.getInstance().getByUserName(name);
        // The && stops passwordMatches from running for an unknown user.
        // AuthenticationHelper.signIn runs inside the ternary, before the JSON is built.
        AuthenticateResult result = user != null && passwordMatches(user, WebUtils.getHTTPRequestParameter(req, "fr_password"))
                ? new SuccessResult(AuthenticationHelper.signIn(req, user))
                : new FailResult(InterProviderFactory.getProvider().getLocText("Fine-Privilege_Sign_In_Failed"));
        JSONObject jo = JSONObject.create().put("success", result.success()).put("message", result.getMessage());
        if (result.success()) {
            // user is non-null here, because success needs a found user.
            AuthenticationHelper.issueToken(res, user.getId());
            Object from = req.getSession(true).getAttribute("fr_from");
            // Goes back to the page stored in the session as fr_from, or to the servlet URL when
            // there is none.
            jo.put("url", from == null ? TemplateUtils.render("${servletURL}") : from);
        }
        res.setContentType("application/json;charset=UTF-8");
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.print(jo);
        writer.flush();
    }

    private static boolean passwordMatches(User user, final String password) throws Exception {
        // An empty or missing password fails before LDAP or hashing is tried.
        if (StringUtils.isEmpty(password)) {
            return false;
        }
        LdapAuthenticateObjectType ldap = FSConfig.getProviderInstance().getAuthenticateObjectType(LdapAuthenticateObjectType.class);
        // When LDAP is set up, its answer alone decides, and the stored hash is never checked.
        if (ldap != null) {
            final String name = user.getUsername();
            return ldap.authenticate(new Authentication() {
                public Object getPrincipal() {
                    // The stored user name, not the raw request parameter.
                    return name;
                }

                public Object getCredentials() {
                    return password;
                }

                public boolean isAuthenticated() {
                    return false;
                }

                public boolean isRoot() {
                    return false;
                }
            });
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        // BigInteger(1, ...) keeps the digest positive, and %064x pads it back to 64 hex digits. A
        // digest starting 0x00 0x1f prints as 001f... rather than 1f.... Upper-case stored hex
        // also matches.
        return String.format("%064x", new BigInteger(1, digest)).equalsIgnoreCase(user.getPassword());
    }

    private static void signOut(HttpServletRequest req) {
        Cookie[] cookies = req.getCookies();
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            // Every token cookie is revoked, even when the request carries more than one.
            if (AuthenticationHelper.TOKEN_COOKIE.equals(cookies[i].getName())) {
                AuthenticationHelper.revokeToken(cookies[i].getValue());
            }
        }
        // getSession(false) avoids creating a session only to invalidate it.
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.invalidate();
        }
    }
}
