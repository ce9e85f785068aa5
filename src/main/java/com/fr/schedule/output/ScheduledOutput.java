/*
 * Holds where and how a task's result is written and converts it to and from JSON. JSONFields uses
 * each name in PLAIN as both the JSON key and the field name, so every one of them must match a
 * field here. The format and the action list are handled separately because they are objects, not
 * plain values.
 */
package com.fr.schedule.output;

import com.fr.fs.fun.OutputFormatProcessor;
import com.fr.json.JSONObject;
import com.fr.schedule.util.JSONFields;
import com.fr.schedule.util.ScheduleConstants;

import java.io.Serializable;

/** Where and how a task's result is written: file name, folder, formats, and the actions done with the files. */
public class ScheduledOutput implements Serializable {
    private static final String[] PLAIN = {ScheduleConstants.ID, ScheduleConstants.BASE_FILE_NAME,
            ScheduleConstants.FOLDERENTRYNAME, ScheduleConstants.DESCRIPTION, ScheduleConstants.FOLDER_ENTRY_ID,
            ScheduleConstants.NOTIFY_TYPE, ScheduleConstants.IS_CREATE_CPR_BY_USERNAME, ScheduleConstants.USERNAMES};

    private long id;
    private String baseFileName;
    private String folderEntryName;
    private String description;
    private long folderEntryId;
    private String notifyType;
    private boolean isCreateCPRByUsername;
    private String usernames;
    /**
     * Starts as DefaultOutputFileFormat, whose format is CPR (1), so JSON without a format key
     * yields CPR output.
     */
    private OutputFormatProcessor outputFileFormat = new DefaultOutputFileFormat();
    private FileActionList outputFileActionList;

    public long getId() {
        return id;
    }

    public static ScheduledOutput analyzeJSON(JSONObject config) throws Exception {
        ScheduledOutput output = new ScheduledOutput();
        JSONFields.read(output, config, PLAIN);
        if (config.has(ScheduleConstants.OUTPUT_FILE_FORMAT)) {
            // With DefaultOutputFileFormat the number is a sum of format bits; for example, 2 + 4
            // = 6 asks for PDF and Excel.
            output.outputFileFormat.setFormat(config.getInt(ScheduleConstants.OUTPUT_FILE_FORMAT));
        }
        JSONObject actions = config.optJSONObject(ScheduleConstants.OUTPUT_FILE_ACTION_LIST);
        // Without an action-list key the list is null, and createJSON then leaves it out.
        output.outputFileActionList = actions == null ? null : FileActionList.analyzeJSON(actions);
        return output;
    }

    public JSONObject createJSON() throws Exception {
        JSONObject config = JSONFields.write(this, JSONObject.create(), PLAIN)
                .put(ScheduleConstants.OUTPUT_FILE_FORMAT, outputFileFormat == null ? null : outputFileFormat.getFormat());
        if (outputFileActionList != null) {
            config.put(ScheduleConstants.OUTPUT_FILE_ACTION_LIST, outputFileActionList.createJSON());
        }
        return config;
    }
}
