package com.fr.config.holder;

/** One setting: its value, stored where its configuration is bound. */
public abstract class Conf<T> {
    public abstract T get();

    public abstract void set(T value);
}
