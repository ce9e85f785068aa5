package com.fr.fs.base.entity;

/** A department, a row of fs_department; pid -1 marks a top department. */
public class Department {
    private long id;
    private long pid;
    private String name;

    public Department(long id, long pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public long getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
