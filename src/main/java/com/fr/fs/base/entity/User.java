/*
 * Holds one platform user's row values. It compares and hashes by id alone, and offers a display
 * name that falls back to the username.
 */
package com.fr.fs.base.entity;

/** A platform user, a row of fs_user; equal by id. */
public class User {
    private long id;
    private String username;
    private String password;
    private String realname;
    private String email;

    public User(long id, String username, String password, String realname, String email) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.realname = realname;
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getRealname() {
        return realname;
    }

    public String getEmail() {
        return email;
    }

    /** The real name when there is one, else the username. */
    public String getFullName() {
        // Both null and empty real names fall back. For example, realname "" and username "li"
        // gives "li".
        return realname == null || realname.length() == 0 ? username : realname;
    }

    public boolean equals(Object obj) {
        // Only the id is compared, so two objects for the same row are equal even if the names or
        // password differ.
        return obj instanceof User && ((User) obj).id == id;
    }

    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does. For example, id 5 hashes to
        // 5.
        return (int) (id ^ (id >>> 32));
    }
}
