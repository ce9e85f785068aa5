/*
 * Stores and queries ScheduleLinkOutput rows through the one shared instance, opening a new DAO
 * session from ScheduleContext for each call. Lookup and delete by file entry go through the
 * fileEntryId property, and lookup by output goes through outputId.
 */
package com.fr.fs.schedule;

import java.util.List;

/** The links of table FSTLO. */
public class ScheduleLinkOutputDAO {
    private static final ScheduleLinkOutputDAO INSTANCE = new ScheduleLinkOutputDAO();
    /**
     * One property name for findByFileEntryId and deleteByFileEntryId, so the two always match the
     * same rows.
     */
    private static final String FILE_ENTRY_ID = "fileEntryId";

    public static ScheduleLinkOutputDAO getInstance() {
        return INSTANCE;
    }

    public void save(ScheduleLinkOutput link) throws Exception {
        ScheduleContext.createDAOSession().saveOrUpdate(link);
    }

    /** The first link to the file entry, or null. */
    public ScheduleLinkOutput findByFileEntryId(long fileEntryId) throws Exception {
        List links = ScheduleContext.createDAOSession().list(ScheduleLinkOutput.class, FILE_ENTRY_ID, fileEntryId);
        // When several links share a file entry, only the first item of the list comes back.
        return links.isEmpty() ? null : (ScheduleLinkOutput) links.get(0);
    }

    public void deleteByFileEntryId(long fileEntryId) throws Exception {
        ScheduleContext.createDAOSession().delete(ScheduleLinkOutput.class, FILE_ENTRY_ID, fileEntryId);
    }

    /** The links of an output, never null. */
    public List findByOutputId(long outputId) throws Exception {
        return ScheduleContext.createDAOSession().list(ScheduleLinkOutput.class, "outputId", outputId);
    }
}
