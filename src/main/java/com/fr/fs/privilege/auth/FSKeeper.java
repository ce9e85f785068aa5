package com.fr.fs.privilege.auth;

import com.fr.privilege.base.PrivilegeVote;

/** Guards a platform service: who may use it. */
public interface FSKeeper {
    PrivilegeVote access(FSAuthentication fsAuthentication);
}
