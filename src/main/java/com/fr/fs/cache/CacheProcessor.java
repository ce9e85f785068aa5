package com.fr.fs.cache;

import com.fr.fs.cache.decision.category.impl.memory.EntryTreeFolderNode;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.json.JSONArray;

import java.util.List;
import java.util.Map;

/** A hook of the entry tree: adds the JSON of the entries that belong with fe under a folder node. */
public interface CacheProcessor {
    void createScheduleFileEntryJSONObject(List outputs, JSONArray fileEntries, boolean isShow, Map favoriteMap,
                                           Entry fe, EntryTypeAndID etid, EntryTreeFolderNode parentCfen);
}
