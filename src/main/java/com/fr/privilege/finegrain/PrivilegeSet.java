/*
 * Keeps role names without duplicates, in the order they were first added.
 */
package com.fr.privilege.finegrain;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;

/** Role names in the order they were added. */
public class PrivilegeSet implements Serializable {
    /**
     * Adding a role that is already present leaves its original position unchanged.
     */
    private LinkedHashSet<String> roles = new LinkedHashSet<String>();

    public String[] getAllRoles() {
        // Returns a new array each time, so changing the array does not change the set.
        return roles.toArray(new String[roles.size()]);
    }

    public boolean contains(String role) {
        return roles.contains(role);
    }

    public void add(String role) {
        roles.add(role);
    }

    public void remove(String role) {
        roles.remove(role);
    }

    public boolean isEmpty() {
        return roles.isEmpty();
    }

    public Iterator<String> iterator() {
        // Returns the live iterator of the set, so removing through it also removes the role from
        // this set.
        return roles.iterator();
    }

    /** An independent copy. */
    public PrivilegeSet clone() {
        PrivilegeSet set = new PrivilegeSet();
        // Role names are immutable strings, so copying them into a new set makes the two sets
        // independent.
        set.roles.addAll(roles);
        return set;
    }
}
