package com.fr.schedule.output;

/** Uploads the result files to an FTP server. */
public class FTPTransmission extends OutputFileAction {
    private String serverAddress;
    private int port = 21;
    private String savePath;
    private String username;
    private String password;
}
