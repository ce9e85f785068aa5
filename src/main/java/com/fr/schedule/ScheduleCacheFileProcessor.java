/*
 * Clears the cache of a scheduled-task output file: if a schedule link exists for the entry id,
 * its cache entry is removed and the link deleted, returning true; otherwise false.
 */
package com.fr.schedule;

import com.fr.fs.cache.decision.DecisionCacheManager;
import com.fr.fs.control.CacheFileProcessor;
import com.fr.fs.schedule.ScheduleLinkOutput;
import com.fr.fs.schedule.ScheduleLinkOutputDAO;

/**
 * 定时任务缓存的删除
 */
public class ScheduleCacheFileProcessor implements CacheFileProcessor {
    /**
     * 清除 定时任务的 缓存
     */
    public boolean removeFromCache(int entryType, long entryId) throws Exception {

        ScheduleLinkOutput lo = ScheduleLinkOutputDAO.getInstance().findByFileEntryId(entryId);
        if (lo != null) {
            DecisionCacheManager.getCacheExecutor().getEntryExecutor().removeCache(entryType, lo.getFileEntryId());
            // The link row is deleted only after the cache removal; if removeCache throws, the
            // link stays and the exception propagates.
            ScheduleLinkOutputDAO.getInstance().deleteByFileEntryId(lo.getFileEntryId());
            return true;
        }
        return false;
    }
}
