/*
 * Persistent record of stashed write-form data in table fine_write_stash. Fields are filled by the
 * full constructor, by the setters, or by the chainable methods that return this. toJson and
 * parseJson map the same id, username, reportPath and data keys to and from a JSONObject.
 */
package com.fr.report.write.entity;

import com.fr.json.JSONObject;
import com.fr.stable.db.entity.BaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The unique constraint allows at most one row per username and report path pair, so a second
 * insert for the same pair breaks the constraint.
 */
@Entity
@Table(name = "fine_write_stash", uniqueConstraints = {
        @UniqueConstraint(columnNames = {WriteStashEntity.COLUMN_USERNAME, WriteStashEntity.COLUMN_REPORT_PATH})
})
public class WriteStashEntity extends BaseEntity {
    public final static String COLUMN_USERNAME = "username";
    public final static String COLUMN_REPORT_PATH = "reportPath";
    public final static String COLUMN_DATA = "data";

    // This is a session attribute key, not a column, and it is not read anywhere in this class.
    public final static String SESSION_ATTR_STASH_ID = "stash_data_id";

    @Column(name = COLUMN_USERNAME)
    private String username = null;
    @Column(name = COLUMN_REPORT_PATH, length = 1000, nullable = false)
    private String reportPath = null;
    // The data column holds the stashed text with a declared length of 16777216, far above the
    // 1000 allowed for reportPath.
    @Column(name = COLUMN_DATA, length = 16777216)
    private String data = null;

    public WriteStashEntity(String id, String username, String reportPath, String data) {
        this.setId(id);
        this.username = username;
        this.reportPath = reportPath;
        this.data = data;
    }

    public WriteStashEntity() {
    }

    // The id method sets the id and returns this, so it can start a chain such as new
    // WriteStashEntity().id(x).username(u).
    public WriteStashEntity id(String id) {
        this.setId(id);
        return this;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public WriteStashEntity username(String username) {
        this.setUsername(username);
        return this;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public WriteStashEntity reportPath(String reportPath) {
        this.setReportPath(reportPath);
        return this;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public WriteStashEntity data(String data) {
        this.setData(data);
        return this;
    }

    public JSONObject toJson() {
        JSONObject jo = JSONObject.create();
        try {
            jo.put("id", getId());
            jo.put(COLUMN_USERNAME, getUsername());
            jo.put(COLUMN_REPORT_PATH, getReportPath());
            jo.put(COLUMN_DATA, getData());
        } catch (Exception e) {
        }
        return jo;
    }

    // optString is used, so a missing key sets the field to the optString default instead of
    // throwing; this instance is filled in place and returned.
    public WriteStashEntity parseJson(JSONObject jo) {
        setId(jo.optString("id"));
        setUsername(jo.optString(COLUMN_USERNAME));
        setReportPath(jo.optString(COLUMN_REPORT_PATH));
        setData(jo.optString(COLUMN_DATA));
        return this;
    }
}
