package com.fr.fs.base.entity;

/** A custom role, a row of fs_custom_role. */
public class CustomRole {
    private long id;
    private String rolename;

    public CustomRole(long id, String rolename) {
        this.id = id;
        this.rolename = rolename;
    }

    public long getId() {
        return id;
    }

    public String getRolename() {
        return rolename;
    }
}
