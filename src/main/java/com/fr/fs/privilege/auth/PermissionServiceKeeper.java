/*
 * Keeper that only checks that a user is signed in: a null authentication yields an auth-error
 * vote, and any non-null one succeeds.
 */
package com.fr.fs.privilege.auth;

import com.fr.fs.privilege.base.FSPrivilegeVote;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;

public class PermissionServiceKeeper implements FSKeeper {
    @Override
    public PrivilegeVote access(FSAuthentication fsAuthentication) {
        if (fsAuthentication == null) {
            return FSPrivilegeVote.FS_AUTH_ERROR;
        }
        return PrivilegeVoteImpls.SUCCESS;
    }
}
