package com.fr.fs.control;

/** A hook of the entry cache for files another part made: removes the part's own records of an entry. */
public interface CacheFileProcessor {
    /** True when the entry was one of this part's and its records were removed. */
    boolean removeFromCache(int entryType, long entryId) throws Exception;
}
