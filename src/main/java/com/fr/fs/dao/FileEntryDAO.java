package com.fr.fs.dao;

import com.fr.fs.schedule.ScheduleContext;
import com.fr.fs.web.platform.entry.FileEntry;

/** File entries of FR_FILEENTRY. */
public class FileEntryDAO {
    private static final FileEntryDAO INSTANCE = new FileEntryDAO();

    public static FileEntryDAO getInstance() {
        return INSTANCE;
    }

    /** The entry with the id; one that does not exist is an error. */
    public FileEntry findByID(long id) throws Exception {
        FileEntry entry = (FileEntry) ScheduleContext.createDAOSession().load(FileEntry.class, id);
        if (entry == null) {
            throw new Exception("No file entry " + id);
        }
        return entry;
    }
}
