package com.fr.fs.cache;

/** An entry's type and id (equal by these two only) with the current user's permission flags on it. */
public class EntryTypeAndID {
    private final int type;
    private final long id;
    private long view;
    private long authorized;
    private long edit;
    private long export;

    private EntryTypeAndID(int type, long id) {
        this.type = type;
        this.id = id;
    }

    /** An entry's key with no permission granted yet. */
    public static EntryTypeAndID getInstance(int type, long id) {
        return new EntryTypeAndID(type, id);
    }

    /** The key with the permission flags (1 granted, 0 not). */
    public static EntryTypeAndID getInstance(int type, long id, long view, long authorized, long edit, long export) {
        EntryTypeAndID key = new EntryTypeAndID(type, id);
        key.view = view;
        key.authorized = authorized;
        key.edit = edit;
        key.export = export;
        return key;
    }

    public long getView() {
        return view;
    }

    public long getAuthorized() {
        return authorized;
    }

    public long getEdit() {
        return edit;
    }

    public long getExport() {
        return export;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntryTypeAndID && ((EntryTypeAndID) o).type == type && ((EntryTypeAndID) o).id == id;
    }

    @Override
    public int hashCode() {
        return 31 * type + (int) (id ^ (id >>> 32));
    }
}
