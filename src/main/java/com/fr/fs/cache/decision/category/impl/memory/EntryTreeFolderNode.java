package com.fr.fs.cache.decision.category.impl.memory;

import com.fr.fs.web.platform.entry.Entry;

import java.util.ArrayList;
import java.util.List;

/** A folder of the in-memory entry tree: the folder entry's id and the entries under it. */
public class EntryTreeFolderNode {
    private final long nodeEntryID;
    private final List<Entry> children = new ArrayList<Entry>();

    public EntryTreeFolderNode(long nodeEntryID) {
        this.nodeEntryID = nodeEntryID;
    }

    public long getNodeEntryID() {
        return nodeEntryID;
    }

    public void addChild(Entry entry) {
        children.add(entry);
    }

    public List<Entry> getChildren() {
        return children;
    }
}
