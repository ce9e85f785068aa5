package com.fr.schedule.output;

/** Mails the result: to, cc and bcc addresses, subject, body, link and attachment settings. */
public class EmailNotification extends OutputFileAction {
    private String toAddress;
    private String ccAddress;
    private String bccAddress;
    private String subject;
    private String bodyContent;
    private boolean canPreviewAttach;
    private boolean isRole;
    private boolean addLink;
    private boolean useAttach;
    private String resultURL;
}
