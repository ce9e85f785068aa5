package com.fr.privilege.base;

/** The answer of a privilege check. */
public interface PrivilegeVote {
    boolean isPermitted();
}
