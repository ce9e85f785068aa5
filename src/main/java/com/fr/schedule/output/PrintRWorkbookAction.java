package com.fr.schedule.output;

/** Prints the result on a printer. */
public class PrintRWorkbookAction extends OutputFileAction {
    private String printerName;
}
