package com.fr.report;

import java.io.Serializable;

/** What a remote-design client has locked, and when the client last said it is alive. */
public class LockedFile<T> implements Serializable {
    private final T locked;
    private final long birth;

    public LockedFile(T locked, long birth) {
        this.locked = locked;
        this.birth = birth;
    }

    public T getLocked() {
        return locked;
    }

    public long getBirth() {
        return birth;
    }
}
