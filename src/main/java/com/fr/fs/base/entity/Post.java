package com.fr.fs.base.entity;

/** A post (job title), a row of fs_post. */
public class Post {
    private long id;
    private String postname;

    public Post(long id, String postname) {
        this.id = id;
        this.postname = postname;
    }

    public long getId() {
        return id;
    }

    public String getPostname() {
        return postname;
    }
}
