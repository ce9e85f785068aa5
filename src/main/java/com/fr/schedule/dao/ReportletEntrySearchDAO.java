package com.fr.schedule.dao;

import com.fr.fs.schedule.ScheduleContext;
import com.fr.fs.schedule.entry.ReportletEntry;

import java.util.List;

/** Template entries of FR_REPORTLETENTRY. */
public class ReportletEntrySearchDAO {
    private static final ReportletEntrySearchDAO INSTANCE = new ReportletEntrySearchDAO();

    public static ReportletEntrySearchDAO getInstance() {
        return INSTANCE;
    }

    /** The entries of the template path (a list of ReportletEntry). */
    public List findByReportletPath(String path) throws Exception {
        return ScheduleContext.createDAOSession().list(ReportletEntry.class, "path", path);
    }
}
