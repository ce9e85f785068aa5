package com.fr.privilege.filter;

import com.fr.fs.privilege.auth.AuthorityControlFilter;
import com.fr.fs.privilege.auth.BasePrivilegeFilter;
import com.fr.fs.privilege.auth.DigitalSignPrivilegeFilter;
import com.fr.privilege.base.PrivilegeFilter;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;

import java.util.Timer;

/** Makes the template filters by id and holds the timer of their background work. */
public class PrivilegeFilterManager {
    /** The timer of the digital-sign key retries; cancelled when the servlet stops. */
    public static Timer PRIVILEGE_FILTER_TIMER;

    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
            @Override
            public void onServletStop() {
                if (PRIVILEGE_FILTER_TIMER != null) {
                    PRIVILEGE_FILTER_TIMER.cancel();
                }
            }
        });
    }

    /** 0 base, 1 role-based, 2 digital signature; null for another id. */
    public static PrivilegeFilter createFilter(int id) {
        switch (id) {
            case 0:
                return new BasePrivilegeFilter();
            case 1:
                return new AuthorityControlFilter();
            case 2:
                return new DigitalSignPrivilegeFilter();
            default:
                return null;
        }
    }
}
