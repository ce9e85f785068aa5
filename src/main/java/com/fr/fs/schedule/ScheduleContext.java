/*
 * Builds, once at class load, a map from each stored class to its ObjectTableMapper, and hands
 * that same map to every DAOSession that createDAOSession makes. Most entries come from
 * SchedulePlateMappers, keyed by each mapper's own type; the rest are added under chosen keys
 * after the loop, so any of them whose key a loop mapper also has replaces it.
 */
package com.fr.fs.schedule;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.DAOSession;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.schedule.SchedulePlateMappers;
import com.fr.schedule.output.ScheduleMessageAction;
import com.fr.schedule.output.ScheduleSMSAction;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/** Storage of scheduled tasks: the table mapping of each stored class, on the platform database. */
public class ScheduleContext {
    /**
     * Written only in the static block; createDAOSession passes this same map to each session.
     */
    private static final Map<Class<?>, ObjectTableMapper> MAPPERS = new HashMap<Class<?>, ObjectTableMapper>();

    static {
        for (ObjectTableMapper mapper : new ObjectTableMapper[]{SchedulePlateMappers.SCHEDULETASK.OBJECT_MAPPER,
                SchedulePlateMappers.SCHEDULEDOUTPUT.OBJECT_MAPPER, SchedulePlateMappers.FILEACTIONLIST.OBJECT_MAPPER,
                SchedulePlateMappers.EMAILNOTIFICATION.OBJECT_MAPPER, SchedulePlateMappers.FTPTRANSMISSION.OBJECT_MAPPER,
                SchedulePlateMappers.PRINTRWORKBOOKACTION.OBJECT_MAPPER, SchedulePlateMappers.PUSHOUTPUTFILEACTION.OBJECT_MAPPER,
                SchedulePlateMappers.CLASSOUTPUTFILEACTION.OBJECT_MAPPER, SchedulePlateMappers.SCHEDULELINKOUTPUT.OBJECT_MAPPER,
                SchedulePlateMappers.FILEENTRY.OBJECT_MAPPER}) {
            // Keyed by getType(), so a class maps to the last mapper in this array whose type it
            // is.
            MAPPERS.put(mapper.getType(), mapper);
        }
        // the file-entry mapping of FR_REPORTLETENTRY, read as the template entries it holds
        MAPPERS.put(ReportletEntry.class, SchedulePlateMappers.REPORTLETENTRY.OBJECT_MAPPER);
        // the action list has id columns for these two, whose tables are mapped here
        MAPPERS.put(ScheduleSMSAction.class, new ObjectTableMapper(ScheduleSMSAction.class, new Table("FR_SCHEDULE_SMS"),
                new FieldColumnMapper[]{new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
                        new CommonFieldColumnMapper("content", Types.VARCHAR, new ColumnSize(255))}));
        // Same layout as the SMS table with a subject column added; message content has a column
        // size of 4000 against 255 for SMS content.
        MAPPERS.put(ScheduleMessageAction.class, new ObjectTableMapper(ScheduleMessageAction.class, new Table("FR_SCHEDULE_MESSAGE"),
                new FieldColumnMapper[]{new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
                        new CommonFieldColumnMapper("subject", Types.VARCHAR, new ColumnSize(255)),
                        new CommonFieldColumnMapper("content", Types.VARCHAR, new ColumnSize(4000))}));
    }

    /**
     * Each call gives a new session over the shared mapping table.
     */
    public static DAOSession createDAOSession() {
        return new DAOSession(MAPPERS);
    }
}
