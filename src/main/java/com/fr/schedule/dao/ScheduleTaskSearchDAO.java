package com.fr.schedule.dao;

import com.fr.fs.schedule.ScheduleContext;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.schedule.task.ScheduleTask;

import java.util.ArrayList;
import java.util.List;

/** Tasks of FR_SCHEDULE_TASK. */
public class ScheduleTaskSearchDAO {
    private static final ScheduleTaskSearchDAO INSTANCE = new ScheduleTaskSearchDAO();

    public static ScheduleTaskSearchDAO getInstance() {
        return INSTANCE;
    }

    /** The tasks of a template entry: the task table has no entry id, so tasks are matched by the entry's path. */
    public List findByGroupId(long reportletEntryId) throws Exception {
        ReportletEntry entry = (ReportletEntry) ScheduleContext.createDAOSession().load(ReportletEntry.class, reportletEntryId);
        if (entry == null) {
            return new ArrayList();
        }
        return ScheduleContext.createDAOSession().list(ScheduleTask.class, "reportletPath", entry.getPath());
    }
}
