package com.fr.event;

/** A listener with a priority; a higher priority is told first. */
public abstract class ListenerAdaptor {
    private final int priority;

    public ListenerAdaptor(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    protected abstract void on(Event event);

    void fire(Event event) {
        on(event);
    }
}
