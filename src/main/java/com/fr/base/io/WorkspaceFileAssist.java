/*
 * Resolves a workspace path and its twin under the trash folder, then renames the file across,
 * replacing any earlier trashed copy.
 */
package com.fr.base.io;

import com.fr.io.utils.ResourceIOUtils;

import java.io.File;

/** Moves files into the workspace's trash folder, keeping their relative path. */
public class WorkspaceFileAssist implements FileAssistUtilsOperator {
    public static final String TRASH = "trash";

    public boolean moveToTrash(String path) {
        File file = ResourceIOUtils.file(path);
        File target = ResourceIOUtils.file(TRASH + "/" + path);
        if (!file.isFile()) {
            return false;
        }
        target.getParentFile().mkdirs();
        // Drops an earlier trashed copy, onto which renameTo may fail.
        target.delete();
        return file.renameTo(target);
    }
}
