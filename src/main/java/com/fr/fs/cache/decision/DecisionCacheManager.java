package com.fr.fs.cache.decision;

import com.fr.fs.cache.CacheProcessor;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.decision.category.impl.memory.EntryTreeFolderNode;
import com.fr.fs.control.CacheFileProcessor;
import com.fr.fs.web.platform.entry.Entry;
import com.fr.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The platform's entry cache, with the hooks through which other parts list and remove the entries they made. */
public class DecisionCacheManager {
    private static final CacheExecutor EXECUTOR = new CacheExecutor();
    private static final List<CacheProcessor> PROCESSORS = new CopyOnWriteArrayList<CacheProcessor>();
    private static final List<CacheFileProcessor> FILE_PROCESSORS = new CopyOnWriteArrayList<CacheFileProcessor>();

    public static CacheExecutor getCacheExecutor() {
        return EXECUTOR;
    }

    public static void addCacheProcessor(CacheProcessor processor) {
        PROCESSORS.add(processor);
    }

    public static void addCacheFileProcessor(CacheFileProcessor processor) {
        FILE_PROCESSORS.add(processor);
    }

    /** Removes an entry: the first hook that owns it removes it with its records; otherwise it is dropped here. */
    public static void removeEntry(int entryType, long entryId) throws Exception {
        for (CacheFileProcessor processor : FILE_PROCESSORS) {
            if (processor.removeFromCache(entryType, entryId)) {
                return;
            }
        }
        EXECUTOR.getEntryExecutor().removeCache(entryType, entryId);
    }

    /** The JSON of a folder's entries as the hooks list them; favourites are keyed by EntryTypeAndID. */
    public static JSONArray createFolderJSON(EntryTreeFolderNode folder, boolean isShow, Map favoriteMap) {
        JSONArray entries = new JSONArray();
        List outputs = new ArrayList();
        for (Entry entry : folder.getChildren()) {
            for (CacheProcessor processor : PROCESSORS) {
                processor.createScheduleFileEntryJSONObject(outputs, entries, isShow, favoriteMap, entry, null, folder);
            }
        }
        return entries;
    }

    public static class CacheExecutor {
        private final EntryExecutor entryExecutor = new EntryExecutor();

        public EntryExecutor getEntryExecutor() {
            return entryExecutor;
        }
    }

    /** Entries by type and id. */
    public static class EntryExecutor {
        private final Map<EntryTypeAndID, Entry> entries = new ConcurrentHashMap<EntryTypeAndID, Entry>();

        public void putCache(Entry entry) {
            entries.put(EntryTypeAndID.getInstance(entry.getEntryType(), entry.getId()), entry);
        }

        public Entry getCache(int entryType, long entryId) {
            return entries.get(EntryTypeAndID.getInstance(entryType, entryId));
        }

        public void removeCache(int entryType, long entryId) {
            entries.remove(EntryTypeAndID.getInstance(entryType, entryId));
        }
    }
}
