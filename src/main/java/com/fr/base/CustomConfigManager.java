package com.fr.base;

/** The server's custom settings: the privilege timeouts (milliseconds), 30 minutes each. */
public class CustomConfigManager {
    private static final CustomConfigManager INSTANCE = new CustomConfigManager();
    private static final long TIMEOUT = 30L * 60 * 1000;

    public static CustomConfigManager getInstance() {
        return INSTANCE;
    }

    public long getUsernamePrivilegeTimeout() {
        return TIMEOUT;
    }

    public long getDigitalPrivilegeTimeout() {
        return TIMEOUT;
    }
}
