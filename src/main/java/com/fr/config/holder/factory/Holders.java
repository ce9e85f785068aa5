package com.fr.config.holder.factory;

import com.fr.config.ConfigContext;
import com.fr.config.holder.Conf;

/** Makes settings. */
public class Holders {
    /** A setting of a plain value (text, number, boolean) with its default. */
    public static <T> Conf<T> simple(T defaultValue) {
        return new ConfigContext.SimpleConf<T>(defaultValue);
    }
}
