/*
 * Builds JSON entries for a scheduled task's output files while a folder is listed.
 * createScheduleFileEntryJSONObject finds the link for the given entry, gathers every link sharing
 * its output id, and sends each distinct file entry in the parent folder, one per display name, to
 * createEntryJSONConfig. That method appends the entry's JSON config with favorite and permission
 * fields. The outputs list is shared across calls, so each output id is handled once.
 */
package com.fr.schedule;

import com.fr.base.FRContext;
import com.fr.fs.cache.CacheProcessor;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.decision.category.impl.memory.EntryTreeFolderNode;
import com.fr.fs.dao.FileEntryDAO;
import com.fr.fs.schedule.ScheduleLinkOutput;
import com.fr.fs.schedule.ScheduleLinkOutputDAO;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.fs.web.platform.entry.FileEntry;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleCacheImpl implements CacheProcessor {


    public void createScheduleFileEntryJSONObject(List outputs, JSONArray fileEntries, boolean isShow, Map favoriteMap,
                                                  Entry fe, EntryTypeAndID etid, EntryTreeFolderNode parentCfen) {

        try {
            ScheduleLinkOutput lo = ScheduleLinkOutputDAO.getInstance().findByFileEntryId(fe.getId());
            // outputs belongs to the caller and is changed here; an entry with no link, or whose
            // output id was handled in an earlier call, adds nothing.
            if (lo == null || outputs.contains(lo.getOutputId())) {
                return;
            }
            List<ScheduleLinkOutput> cos = ScheduleLinkOutputDAO.getInstance().findByOutputId(lo.getOutputId());
            // The output id is recorded before the empty check, so an output with no links is
            // still marked as done.
            outputs.add(lo.getOutputId());
            if (cos.isEmpty()) {
                return;
            }

            // 按文件条目ID降序排列
            Collections.sort(cos, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ComparatorUtils.compare(((ScheduleLinkOutput) o2).getFileEntryId(), ((ScheduleLinkOutput) o1).getFileEntryId());
                }
            });

            Set cosIds = new HashSet();
            Set cosIdNames = new HashSet();
            for (ScheduleLinkOutput co : cos) {
                Long coId = co.getFileEntryId();
                // A repeated id is skipped; later entries are still listed.
                if (cosIds.contains(coId)) {
                    continue;
                }
                FileEntry fileEntry = FileEntryDAO.getInstance().findByID(coId);
                String fileEntryName = fileEntry.getDisplayName();

                // The id is marked before the parent check, so it is skipped later whether or not
                // it was listed.
                cosIds.add(coId);
                // Only entries whose parent id matches the folder node being built are listed.
                if (fileEntry.getParentId() != parentCfen.getNodeEntryID()) {
                    continue;
                }
                // The list is sorted by descending id, so when display names clash the larger id
                // wins: for ids 12 and 9 both named Sales, 12 is listed and 9 skipped.
                if (cosIdNames.contains(fileEntryName)) {
                    continue;
                }
                cosIdNames.add(fileEntryName);
                createEntryJSONConfig(fileEntries, isShow, favoriteMap, fileEntry, etid);
            }

        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    private void createEntryJSONConfig(JSONArray fileEntries, boolean createShowJSONConfig, Map favoriteMap, Entry fe, EntryTypeAndID id) throws JSONException {
        JSONObject entryConfig = createShowJSONConfig ? fe.createShowJSONConfig() : fe.createJSONConfig();
        if (favoriteMap != null) {
            // With favorites given and no id passed, an id is built from the entry's type and id;
            // it then also feeds the permission fields below.
            id = id == null ? EntryTypeAndID.getInstance(fe.getEntryType(), fe.getId()) : id;
            Long favIndex = (Long) favoriteMap.get(id);
            if (favIndex != null) {
                entryConfig.put("favoriteid", favIndex.longValue());
            }
        }
        entryConfig.put("showType", fe.getShowType());
        //添加View Edit Export等信息
        entryConfig.put("view", id == null ? 0L : id.getView());
        entryConfig.put("design", id == null ? 0L : id.getAuthorized());
        entryConfig.put("edit", id == null ? 0L : id.getEdit());
        entryConfig.put("export", id == null ? 0L : id.getExport());
        fileEntries.put(entryConfig);
    }
}
