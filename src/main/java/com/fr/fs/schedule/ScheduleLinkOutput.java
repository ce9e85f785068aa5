package com.fr.fs.schedule;

/** Links a scheduled output to one file entry it produced. */
public class ScheduleLinkOutput {
    private long id;
    private long outputId;
    private long fileEntryId;

    public ScheduleLinkOutput() {
    }

    public ScheduleLinkOutput(long outputId, long fileEntryId) {
        this.outputId = outputId;
        this.fileEntryId = fileEntryId;
    }

    public long getOutputId() {
        return outputId;
    }

    public long getFileEntryId() {
        return fileEntryId;
    }
}
