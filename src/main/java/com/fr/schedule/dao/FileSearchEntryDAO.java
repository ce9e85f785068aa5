package com.fr.schedule.dao;

import com.fr.fs.schedule.ScheduleContext;
import com.fr.fs.web.platform.entry.FileEntry;

/** File entries of FR_FILEENTRY. */
public class FileSearchEntryDAO {
    private static final FileSearchEntryDAO INSTANCE = new FileSearchEntryDAO();

    public static FileSearchEntryDAO getInstance() {
        return INSTANCE;
    }

    /** The entry with the id, or null. */
    public FileEntry getById(long id) throws Exception {
        return (FileEntry) ScheduleContext.createDAOSession().load(FileEntry.class, id);
    }
}
