/*
 * Models a file in the directory tree as a plain entry with an id, a parent, a display name, a
 * stored path, a description and a sort index. createJSONConfig writes all of them, and
 * Entry.createShowJSONConfig removes the path before a user sees it.
 */
package com.fr.fs.web.platform.entry;

import com.fr.fs.web.ShowType;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/** A file in the directory tree, e.g. a scheduled result, by its path under the workspace. */
public class FileEntry extends Entry {
    /**
     * Subclasses override this; ReportletEntry reports 1.
     */
    public static final int TYPE = 3;

    private long id;
    private long parentId;
    private String displayName;
    private String path;
    private String description;
    private long sortindex;

    public FileEntry() {
    }

    public FileEntry(long parentId, String displayName, String path) {
        this.parentId = parentId;
        this.displayName = displayName;
        this.path = path;
    }

    @Override
    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int getEntryType() {
        return TYPE;
    }

    @Override
    public int getShowType() {
        // Always NONE, which is 0, so a file entry never opens as a page or a write view.
        return ShowType.NONE.toInt();
    }

    @Override
    public JSONObject createJSONConfig() throws JSONException {
        // getEntryType() is called, not TYPE, so a ReportletEntry writes entryType 1. The display
        // name goes under the key text.
        return JSONObject.create().put("id", id).put("parentId", parentId).put("text", displayName)
                .put("path", path).put("description", description).put("entryType", getEntryType())
                .put("sortindex", sortindex);
    }
}
