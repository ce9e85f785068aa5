package com.fr.base.frpx.util;

import com.fr.stable.StringUtils;

/** Image file names. */
public class ImageIOHelper {
    /** The extension of the uri without its dot; empty when it has none. */
    public static String getSuffix(String uri) {
        int dot = uri == null ? -1 : uri.lastIndexOf('.');
        return dot < 0 || dot < uri.lastIndexOf('/') ? StringUtils.EMPTY : uri.substring(dot + 1);
    }
}
