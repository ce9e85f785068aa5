package com.fr.stable.fun;

import javax.servlet.http.HttpServletRequest;

/** Plug-in point: replaces the role-based template check; returns a PrivilegeVote. */
public interface TemplateControlFilterProcessor {
    Object filter(HttpServletRequest request);
}
