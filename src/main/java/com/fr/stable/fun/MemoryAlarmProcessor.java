package com.fr.stable.fun;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** The memory guard: stops work, or queues requests, when memory runs short. */
public interface MemoryAlarmProcessor {
    String MARK_STRING = "MemoryAlarmProcessor";

    void interruptIfConditionMet(Object... objs);

    /** True when the request was answered with the wait page. */
    boolean doSessionCheck(HttpServletRequest request, HttpServletResponse response) throws Exception;

    void doDSLimitCheck(int rowCount);
}
