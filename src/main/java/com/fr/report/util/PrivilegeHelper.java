package com.fr.report.util;

import com.fr.script.Calculator;
import com.fr.stable.StringUtils;

/** The signed-in user's roles as a template computation sees them. */
public class PrivilegeHelper {
    /** The session attribute holding the signed-in user's role names, copied into the calculator. */
    public static final String ROLES = "fr_authorities";

    /** The role names the calculator holds (a String[] or "a,b"); none when it holds none. */
    public static String[] getRoleFromCalculator(Calculator calculator) {
        Object roles = calculator == null ? null : calculator.getAttribute(ROLES);
        if (roles instanceof String[]) {
            return (String[]) roles;
        }
        return roles == null || StringUtils.isEmpty(roles.toString()) ? new String[0] : roles.toString().split(",");
    }
}
