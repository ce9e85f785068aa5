package com.fr.privilege.filter.core;

import com.fr.privilege.base.PrivilegeVote;

/** The votes of the template filters: one grant and the reasons of a denial. */
public enum PrivilegeVoteImpls implements PrivilegeVote {
    SUCCESS, MP_AUTH_ERROR, MP_ROLE_ERROR, MP_AUTH_TIMEOUT;

    public boolean isPermitted() {
        return this == SUCCESS;
    }
}
