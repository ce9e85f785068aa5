/*
 * Reads the authentication object stored in the HTTP session under the key fr_fs_auth_key, either
 * returning it or overwriting its user id. Neither method creates a session. When no session
 * exists or the attribute is not an FSAuthentication, the lookup returns null and the refresh does
 * nothing.
 */
package com.fr.fs.privilege.auth;

import com.fr.stable.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FSAuthenticationManager {

    public static FSAuthentication exAuth4FineServer(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        FSAuthentication auth = null;
        if (session != null) {
            Object obj = session.getAttribute("fr_fs_auth_key");
            if (obj instanceof FSAuthentication) {
                auth = (FSAuthentication) obj;
            }
        }
        return auth;
    }


    private static boolean validUserInfo(String userName, String password) {
        return StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(password);
    }

    public static void refreshAuth4FineServer(HttpServletRequest req, long userId) {
        HttpSession session = req.getSession(false);
        FSAuthentication fsAuthentication = null;
        if (session != null) {
            Object obj = session.getAttribute("fr_fs_auth_key");
            if (obj instanceof FSAuthentication) {
                fsAuthentication = (FSAuthentication) obj;
                // The object in the session is changed in place. The attribute itself is not set
                // again.
                fsAuthentication.getUserInfo().setId(userId);
            }
        }
    }
}
