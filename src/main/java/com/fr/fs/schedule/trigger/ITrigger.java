/*
 * Base class for a task's trigger setting, holding the id and the start and end settings that
 * every trigger shares. Subclasses read their own JSON with analyzeJSON, build the quartz trigger
 * with createTrigger and give an id prefix. createJSONConfig writes the base settings, with
 * startTime in DateUtils' yyyy-MM-dd HH:mm:ss form.
 */
package com.fr.fs.schedule.trigger;

import com.fr.general.DateUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import org.quartz.Trigger;

import java.io.Serializable;
import java.util.Date;

/** A task's trigger setting: when it starts (1 now, 2 at startTime), when it ends; makes the quartz trigger. */
public abstract class ITrigger implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    /**
     * Defaults to 1, start now, so a trigger with no start setting runs without a startTime.
     */
    private long startType = 1;
    private Date startTime;
    private Date endTime;

    public abstract ITrigger analyzeJSON(JSONObject config);

    public abstract Trigger createTrigger();

    public abstract int getITriggerIdPrefix();

    /** The start settings and id, in the form analyzeJSON reads. */
    public JSONObject createJSONConfig() throws JSONException {
        JSONObject config = JSONObject.create().put("startType", startType).put("id", id);
        // A start-now trigger usually has no startTime, so the key is left out instead of
        // formatting null.
        if (startTime != null) {
            config.put("startTime", DateUtils.DATETIMEFORMAT2.format(startTime));
        }
        return config;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStartType() {
        return startType;
    }

    public void setStartType(long startType) {
        this.startType = startType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
