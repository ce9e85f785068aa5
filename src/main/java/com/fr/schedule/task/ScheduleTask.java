/*
 * Holds one scheduled task and converts it to and from JSON. Plain settings go through JSONFields
 * using the PLAIN names, each of which is both a JSON key and a field name. The show and execute
 * types are read as numbers and turned into enums. The trigger group, parameters, user group and
 * output are each parsed by their own class, and only when their key is present. createJSON
 * mirrors this: it writes a number for each enum and passes null for each absent part.
 */
package com.fr.schedule.task;

import com.fr.base.Parameter;
import com.fr.fs.web.ShowType;
import com.fr.json.JSONObject;
import com.fr.schedule.output.ScheduledOutput;
import com.fr.schedule.task.model.TriggerGroup;
import com.fr.schedule.task.model.UserGroup;
import com.fr.schedule.util.ExecuteType;
import com.fr.schedule.util.JSONFields;
import com.fr.schedule.util.ScheduleConstants;
import com.fr.web.platform.TransmitParameters;

import java.io.Serializable;

/** A scheduled task: the template it runs, with which parameters, when, for whom and what is done with the result. */
public class ScheduleTask implements Serializable {
    /**
     * Fields missing from this list (the two enums and the nested parts) need their own handling
     * in both analyzeJSON and createJSON.
     */
    private static final String[] PLAIN = {ScheduleConstants.ID, ScheduleConstants.NAME, ScheduleConstants.DESCRIPTION,
            ScheduleConstants.REPORTLET_PATH, ScheduleConstants.REPEAT_TIME, ScheduleConstants.REPEAT_TIMES,
            ScheduleConstants.EXECUTE_FORMULA, ScheduleConstants.EXECUTE_CLASS, ScheduleConstants.COUNTS,
            ScheduleConstants.FILE_CLEAR_COUNT, ScheduleConstants.TRIGGER_ONCE_STATE, ScheduleConstants.START_TIME,
            ScheduleConstants.END_TIME};

    private long id;
    private String name;
    private String description;
    private String reportletPath;
    private ShowType showType;
    private ExecuteType executeType;
    private String repeatTime;
    private String repeatTimes;
    private String executeFormula;
    private String executeClass;
    private int counts;
    private int fileClearCount;
    private TriggerGroup triggerGroup;
    private TransmitParameters taskParameters;
    private boolean isInTriggerOnceState;
    private UserGroup userGroup;
    private ScheduledOutput scheduledOutput;
    private String startTime;
    private String endTime;

    public long getId() {
        return id;
    }

    public TriggerGroup getTriggerGroup() {
        return triggerGroup;
    }

    public ScheduledOutput getScheduledOutput() {
        return scheduledOutput;
    }

    /** The parameters the task runs the template with; none when it has none. */
    public Parameter[] getParametersToArray() {
        // A task without parameters gets an empty array, so callers can loop over the result
        // without checking for null.
        return taskParameters == null ? new Parameter[0] : taskParameters.getParameters();
    }

    public static ScheduleTask analyzeJSON(JSONObject config) throws Exception {
        ScheduleTask task = new ScheduleTask();
        JSONFields.read(task, config, PLAIN);
        task.showType = ShowType.parse(config.optInt(ScheduleConstants.SHOW_TYPE));
        // An unknown number maps to NOLIMIT: 1 gives FORMULA, 2 gives CLASS, and 5 gives NOLIMIT.
        task.executeType = ExecuteType.parse(config.optInt(ScheduleConstants.EXECUTE_TYPE));
        // A part whose key is absent stays null, and getTriggerGroup or getScheduledOutput then
        // returns null.
        if (config.has(ScheduleConstants.TRIGGER_GROUP)) {
            task.triggerGroup = TriggerGroup.analyzeJSON(config.getJSONArray(ScheduleConstants.TRIGGER_GROUP));
        }
        if (config.has(ScheduleConstants.TASK_PARAMETERS)) {
            task.taskParameters = TransmitParameters.analyzeJSON(config.getJSONArray(ScheduleConstants.TASK_PARAMETERS));
        }
        if (config.has(ScheduleConstants.USER_GROUP)) {
            task.userGroup = UserGroup.parseJson(config.getJSONObject(ScheduleConstants.USER_GROUP));
        }
        if (config.has(ScheduleConstants.SCHEDULED_OUTPUT)) {
            task.scheduledOutput = ScheduledOutput.analyzeJSON(config.getJSONObject(ScheduleConstants.SCHEDULED_OUTPUT));
        }
        return task;
    }

    /** The task's JSON; the user group is given with its display text. */
    public JSONObject createJSON() throws Exception {
        JSONObject config = JSONFields.write(this, JSONObject.create(), PLAIN)
                .put(ScheduleConstants.SHOW_TYPE, showType == null ? ShowType.NONE.toInt() : showType.toInt())
                .put(ScheduleConstants.EXECUTE_TYPE, executeType == null ? ExecuteType.NOLIMIT.toInt() : executeType.toInt());
        config.put(ScheduleConstants.TRIGGER_GROUP, triggerGroup == null ? null : triggerGroup.createJSON());
        config.put(ScheduleConstants.TASK_PARAMETERS, taskParameters == null ? null : taskParameters.createJSON());
        config.put(ScheduleConstants.USER_GROUP, userGroup == null ? null : userGroup.createJSON());
        config.put(ScheduleConstants.SCHEDULED_OUTPUT, scheduledOutput == null ? null : scheduledOutput.createJSON());
        return config;
    }
}
