package com.fr.base.io;

import com.fr.workspace.WorkContext;

import java.io.File;

/** Template encryption: on when the workspace holds the key file {@code resources/encrypt.key}. */
public class XMLEncryptUtils {
    public static boolean isCptEncoded() {
        return new File(WorkContext.getCurrent().getPath(), "resources/encrypt.key").isFile();
    }
}
