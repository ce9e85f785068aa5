package com.fr.privilege.base;

import com.fr.stable.xml.XMLable;

import javax.servlet.http.HttpServletRequest;

/** The server-wide template access check, chosen by {@link #getID()} and kept with its settings as XML. */
public interface PrivilegeFilter extends XMLable {
    void init4Server();

    PrivilegeVote filter(HttpServletRequest request);

    int getID();
}
