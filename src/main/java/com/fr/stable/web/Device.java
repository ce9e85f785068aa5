package com.fr.stable.web;

/** The kind of device a request comes from, told by its User-Agent. */
public enum Device {
    PC, ANDROID, IPHONE, IPAD;

    public static Device fromUserAgent(String userAgent) {
        String ua = userAgent == null ? "" : userAgent.toLowerCase();
        if (ua.contains("ipad")) {
            return IPAD;
        }
        if (ua.contains("iphone")) {
            return IPHONE;
        }
        return ua.contains("android") ? ANDROID : PC;
    }

    public boolean isMobile() {
        return this != PC;
    }
}
