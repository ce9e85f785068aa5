package com.fr.privilege;

import com.fr.stable.privilege.AuthorityBridge;

/** A role of the session's user. */
public class Authority implements AuthorityBridge {
    /** The session attribute holding the signed-in user's role names (String[] or "a,b"). */
    public static final String SESSION_KEY = "fr_authorities";
    private final String name;

    public Authority(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
