/*
 * Keeper that grants access in every case, even for a null authentication, and reports -1 as its
 * id.
 */
package com.fr.fs.privilege.auth;

import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;

public class NoControl implements FSKeeper {
    @Override
    public PrivilegeVote access(FSAuthentication fsAuthentication) {
        return PrivilegeVoteImpls.SUCCESS;
    }

    public int getID() {
        return -1;
    }
}
