package com.fr.fs.base.entity;

/** A grant of one management module. */
public abstract class AbstractModulePrivilege {
    private final long moduleid;

    protected AbstractModulePrivilege(long moduleid) {
        this.moduleid = moduleid;
    }

    public long getModuleid() {
        return moduleid;
    }
}
