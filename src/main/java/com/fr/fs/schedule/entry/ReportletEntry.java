package com.fr.fs.schedule.entry;

import com.fr.fs.web.platform.entry.FileEntry;

/** A template entry of the directory tree, stored in FR_REPORTLETENTRY with the columns of a file entry. */
public class ReportletEntry extends FileEntry {
    public static final int TYPE = 1;

    public ReportletEntry() {
    }

    public ReportletEntry(long parentId, String displayName, String path) {
        super(parentId, displayName, path);
    }

    @Override
    public int getEntryType() {
        return TYPE;
    }
}
