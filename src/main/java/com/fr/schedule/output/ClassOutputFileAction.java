package com.fr.schedule.output;

/** Hands the result files to a user class, named by className. */
public class ClassOutputFileAction extends OutputFileAction {
    private String className;
}
