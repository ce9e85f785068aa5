package com.fr.workspace;

/** The current workspace: set at start-up, read by every part. */
public class WorkContext {
    private static Workspace current = new Workspace(System.getProperty("fr.workspace", "target/workspace"));

    public static Workspace getCurrent() {
        return current;
    }

    public static void switchTo(Workspace workspace) {
        current = workspace;
    }
}
