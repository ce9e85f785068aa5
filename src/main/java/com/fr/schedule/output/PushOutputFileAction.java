package com.fr.schedule.output;

/** Pushes a notice of the result to the users' mobile clients. */
public class PushOutputFileAction extends OutputFileAction {
    private String content;
}
