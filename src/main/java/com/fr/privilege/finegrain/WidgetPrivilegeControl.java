package com.fr.privilege.finegrain;

/** The roles for which a widget is hidden. */
public class WidgetPrivilegeControl extends AbstractPrivilegeControl {
}
