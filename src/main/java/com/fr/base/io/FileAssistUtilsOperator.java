package com.fr.base.io;

/** File tasks of a workspace. */
public interface FileAssistUtilsOperator {
    /** Moves the file at the workspace path to the trash; false when there is no such file or it can't be moved. */
    boolean moveToTrash(String path);
}
