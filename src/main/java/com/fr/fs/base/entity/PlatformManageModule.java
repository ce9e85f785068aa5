package com.fr.fs.base.entity;

/** A module of the platform's management page, a row of fs_platform_module. */
public class PlatformManageModule implements Cloneable {
    private long id;
    private long parentId;
    private String name;
    private boolean independentAuthority;

    public PlatformManageModule(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** True when the module is granted on its own rather than with the settings module. */
    public boolean hasIndependentAuthority() {
        return independentAuthority;
    }

    public void setIndependentAuthority(boolean independentAuthority) {
        this.independentAuthority = independentAuthority;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
