/*
 * Logs throwables and builds localized log fragments: for a key localized as Task and value 5,
 * combineByBrackets returns " Task[5]" with a leading space and combineByColon returns "Task: 5".
 */
package com.fr.schedule.util;

import com.fr.general.Inter;
import com.fr.log.FineLoggerFactory;

/**
 * @Description 调度日志工具类
 */
public class ScheduleLogUtils {

    public static void error(Throwable e){
        FineLoggerFactory.getLogger().error(e.getMessage(), e);
    }

    public static String combineByBrackets(String key, Object value){
        return " " + Inter.getLocText(key) + ScheduleConstants.Spacer.LEFT_PARENTHESIS + value + ScheduleConstants.Spacer.RIGHT_PARENTHESIS;
    }

    public static String combineByColon(String key, Object value){
        return Inter.getLocText(key) + ScheduleConstants.Spacer.COLON + " " + value;
    }
}
