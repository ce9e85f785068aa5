package com.fr.fs.web;

import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.auth.FSAuthentication;
import com.fr.privilege.Authority;
import com.fr.privilege.authentication.AuthenticationFactory;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import java.security.SecureRandom;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Puts a signed-in user into the HTTP session, and restores one from the sign-in cookie. */
public class AuthenticationHelper {
    public static final String FS_AUTH_KEY = "fr_fs_auth_key";
    /** The cookie holding the token issued at sign-in. */
    public static final String TOKEN_COOKIE = "fr_fs_auth_token";
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<String, Long>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Stores the user's authentication and role names in the session, and returns the authentication. */
    public static FSAuthentication signIn(HttpServletRequest req, User user) throws Exception {
        FSAuthentication auth = new FSAuthentication(new FSAuthentication.UserInfo(user.getId(), user.getUsername()),
                user.getId() == UserControl.getInstance().getSuperManagerID());
        HttpSession session = req.getSession(true);
        // A new session id on sign-in, so an id known before it is of no use after.
        req.changeSessionId();
        session.setAttribute(FS_AUTH_KEY, auth);
        session.setAttribute(AuthenticationFactory.SESSION_KEY, auth);
        List<String> roles = UserControl.getInstance().getRoleNames(user.getId());
        session.setAttribute(Authority.SESSION_KEY, roles.toArray(new String[roles.size()]));
        return auth;
    }

    /** Issues a new token for the user and sets it as the sign-in cookie. */
    public static void issueToken(HttpServletResponse res, long userId) {
        String token = new BigInteger(130, RANDOM).toString(32);
        TOKENS.put(token, userId);
        Cookie cookie = new Cookie(TOKEN_COOKIE, token);
        cookie.setHttpOnly(true);
        res.addCookie(cookie);
    }

    public static void revokeToken(String token) {
        TOKENS.remove(token);
    }

    /** Signs in again the user whose valid token the request's cookie holds; does nothing otherwise. */
    public static void dealCookie(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Cookie[] cookies = req.getCookies();
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            Long userId = TOKEN_COOKIE.equals(cookies[i].getName()) ? TOKENS.get(cookies[i].getValue()) : null;
            User user = userId == null ? null : UserControl.getInstance().getUser(userId);
            if (user != null) {
                signIn(req, user);
                return;
            }
        }
    }
}
