package com.fr.schedule.output;

/** Sends a platform message about the result to the users. */
public class ScheduleMessageAction extends OutputFileAction {
    private String subject;
    private String content;
}
