package com.fr.config;

/** A group of persisted settings; its Conf fields marked with Identifier are stored under its name space. */
public abstract class Configuration {
    public abstract String getNameSpace();
}
