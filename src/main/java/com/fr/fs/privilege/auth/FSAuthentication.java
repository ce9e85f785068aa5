package com.fr.fs.privilege.auth;

import com.fr.privilege.Authentication;

import java.io.Serializable;

/** A user signed in to the platform, kept in the HTTP session under fr_fs_auth_key. */
public class FSAuthentication implements Authentication, Serializable {
    private final UserInfo userInfo;
    private final boolean root;

    public FSAuthentication(UserInfo userInfo, boolean root) {
        this.userInfo = userInfo;
        this.root = root;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Object getPrincipal() {
        return userInfo.getUsername();
    }

    /** The password is not kept. */
    public Object getCredentials() {
        return null;
    }

    public boolean isAuthenticated() {
        return true;
    }

    public boolean isRoot() {
        return root;
    }

    /** The signed-in user's id and name. */
    public static class UserInfo implements Serializable {
        private long id;
        private final String username;

        public UserInfo(long id, String username) {
            this.id = id;
            this.username = username;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }
    }
}
