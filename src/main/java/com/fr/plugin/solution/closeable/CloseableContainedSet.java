package com.fr.plugin.solution.closeable;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/** A set of plug-in objects over a backing set of the given class; safe to read while plug-ins come and go. */
public class CloseableContainedSet<E> extends AbstractSet<E> {
    private final Set<E> backing;

    @SuppressWarnings("unchecked")
    public CloseableContainedSet(Class<? extends Set> type) {
        try {
            backing = type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized boolean add(E e) {
        return backing.add(e);
    }

    public synchronized boolean remove(Object o) {
        return backing.remove(o);
    }

    /** Iterates over a copy, so mounting during iteration is seen by the next one. */
    public synchronized Iterator<E> iterator() {
        return new ArrayList<E>(backing).iterator();
    }

    public synchronized int size() {
        return backing.size();
    }
}
