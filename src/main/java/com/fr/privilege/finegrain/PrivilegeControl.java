/*
 * Records the roles for which an element is hidden. The checks answer for a single role or for
 * several roles, with or without a Calculator.
 */
package com.fr.privilege.finegrain;

import com.fr.script.Calculator;
import com.fr.stable.xml.XMLable;

/** The roles for which a widget or cell is invisible. */
public interface PrivilegeControl extends XMLable {
    /**
     * Returns the roles that have been edited for this element.
     */
    String[] getAllEditedRoles();

    boolean checkInvisible(String role);

    boolean checkInvisible(String[] roles);

    boolean checkInvisible(Calculator cal, String role);

    boolean checkInvisible(Calculator cal, String[] roles);

    void addInvisibleRole(String role);

    void removeInvisibleRole(String role);

    boolean isEmpty();
}
