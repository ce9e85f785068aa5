/*
 * Holds the actions a scheduled task's result goes through and converts them to and from JSON.
 * Both directions walk the ACTIONS table, where each row pairs a JSON key with the name of the
 * field holding that action, so a new built-in action needs both a row there and a field of that
 * name. Actions outside the table are kept as one raw JSON object under the extra column's key and
 * are written back unchanged.
 */
package com.fr.schedule.output;

import com.fr.data.dao.FieldColumnMapper;
import com.fr.json.JSONObject;
import com.fr.schedule.SchedulePlateMappers;
import com.fr.schedule.util.ScheduleConstants.OutputJsonType;

import java.io.Serializable;
import java.lang.reflect.Field;

/** The actions done with a task's result; other action classes are kept as JSON keyed by class name. */
public class FileActionList implements Serializable {
    /** JSON name and field of each built-in action; push, SMS and message actions are named differently. */
    private static final String[][] ACTIONS = {
            {OutputJsonType.EMAIL_NOTIFICATION, "emailNotification"},
            {OutputJsonType.FTP_TRANSMISSION, "ftpTransmission"},
            {OutputJsonType.PRINT_RWORKBOOK_ACTION, "printRWorkbookAction"},
            {OutputJsonType.CLASS_OUTPUT_FILE_ACTION, "classOutputFileAction"},
            {OutputJsonType.PUSH_ACTION, "pushOutputFileAction"},
            {OutputJsonType.SMS_ACTION, "scheduleSMSAction"},
            {OutputJsonType.MESSAGE_ACTION, "scheduleMessageAction"}};
    private static final String EXTRA = SchedulePlateMappers.FILEACTIONLIST.EXTRA_OUTPUT_FILE_ACTION_COLUMN_NAME;

    private long id;
    private EmailNotification emailNotification;
    private FTPTransmission ftpTransmission;
    private PrintRWorkbookAction printRWorkbookAction;
    private ClassOutputFileAction classOutputFileAction;
    private PushOutputFileAction pushOutputFileAction;
    private ScheduleSMSAction scheduleSMSAction;
    private ScheduleMessageAction scheduleMessageAction;
    private String extraOutputFileActions;

    public static FileActionList analyzeJSON(JSONObject config) throws Exception {
        FileActionList list = new FileActionList();
        list.id = config.optLong("id");
        for (String[] action : ACTIONS) {
            JSONObject actionConfig = config.optJSONObject(action[0]);
            if (actionConfig != null) {
                Field field = FieldColumnMapper.findField(FileActionList.class, action[1]);
                // The field's declared type is created with its no-argument constructor and fills
                // itself from the sub-object. Its analyzeJSON returns that same instance, which is
                // then stored in the field.
                field.set(list, ((OutputFileAction) field.getType().newInstance()).analyzeJSON(actionConfig));
            }
        }
        JSONObject extra = config.optJSONObject(EXTRA);
        // Kept as text and parsed back into an object by createJSON. A missing key leaves it null,
        // and createJSON then omits it.
        list.extraOutputFileActions = extra == null ? null : extra.toString();
        return list;
    }

    public JSONObject createJSON() throws Exception {
        JSONObject config = JSONObject.create().put("id", id);
        for (String[] action : ACTIONS) {
            OutputFileAction value = (OutputFileAction) FieldColumnMapper.getFieldValue(this, action[1]);
            // Actions left null are skipped, so the output has keys only for the actions that are
            // set.
            if (value != null) {
                config.put(action[0], value.createJSONConfig());
            }
        }
        if (extraOutputFileActions != null) {
            config.put(EXTRA, new JSONObject(extraOutputFileActions));
        }
        return config;
    }
}
