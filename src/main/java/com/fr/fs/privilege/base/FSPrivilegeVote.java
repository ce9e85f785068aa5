package com.fr.fs.privilege.base;

import com.fr.privilege.base.PrivilegeVote;

/** The platform services' denial when nobody is signed in. */
public enum FSPrivilegeVote implements PrivilegeVote {
    FS_AUTH_ERROR;

    public boolean isPermitted() {
        return false;
    }
}
