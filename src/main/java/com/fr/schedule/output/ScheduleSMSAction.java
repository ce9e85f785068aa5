package com.fr.schedule.output;

/** Sends a text message about the result to the users. */
public class ScheduleSMSAction extends OutputFileAction {
    private String content;
}
