/*
 * Keeps a set of role names and answers whether a role, or any of several roles, is in it; the
 * Calculator overloads ignore the calculator and give the same answer. XML reading accepts either
 * a comma-joined attribute or PrivilegeInvisibleRole child tags, while writing always emits child
 * tags. Subclasses add per-role attributes and extra child content through the four empty
 * protected hooks, which readXML and writeXML call at fixed points. clone gives the copy its own
 * role set.
 */
package com.fr.privilege.finegrain;

import com.fr.general.ComparatorUtils;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.Iterator;

public abstract class AbstractPrivilegeControl implements PrivilegeControl {

	protected PrivilegeSet privilegeInvisibleSet; // 可编辑的角色集合

	protected AbstractPrivilegeControl() {
		privilegeInvisibleSet = new PrivilegeSet();
	}

	public String[] getAllEditedRoles() {
		return privilegeInvisibleSet.getAllRoles();
	}
	
	//描述：检查所有编辑的Role集合中，是否有该Role
	public boolean checkInvisible(String role) {
		return privilegeInvisibleSet.contains(role);
	}


	/**
	 * Stops at the first role found; an empty array returns false.
	 */
	public boolean checkInvisible(String[] roles) {
		for (int i = 0; i < roles.length; i++) {
			if (checkInvisible(roles[i])) {
				return true;
			}
		}
		return false;
	}


	public boolean checkInvisible(Calculator cal, String role) {
		return checkInvisible(role);
	}


	public boolean checkInvisible(Calculator cal, String[] roles) {
		return checkInvisible(roles);
	}


	public void removeInvisibleRole(String role) {
		privilegeInvisibleSet.remove(role);
	}


	public void addInvisibleRole(String role) {
		privilegeInvisibleSet.add(role);
	}


	private void setPrivilegeInvisibleSet(PrivilegeSet privilegeInvisibleSet) {
		this.privilegeInvisibleSet = privilegeInvisibleSet;
	}
	
	public boolean isEmpty() {
		return privilegeInvisibleSet.isEmpty();
	}

	/**
	 * super.clone copies only the set reference, so the set is replaced by its clone; without
	 * this, adding a role to the copy would also change the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		AbstractPrivilegeControl pc = (AbstractPrivilegeControl) super.clone();
		pc.setPrivilegeInvisibleSet(privilegeInvisibleSet.clone());
		return pc;
	}


	public void readXML(XMLableReader reader) {
		// Attribute form: "r1,r2" adds r1 and r2 and skips the child-tag scan.
		String roles=reader.getAttrAsString("privilegeInvisibleSet", StringUtils.EMPTY);
		if(StringUtils.isNotEmpty(roles)) {
			String[] roleArray=roles.split(",");
			for (String role: roleArray) {
				this.addInvisibleRole(role);
			}
		} else {
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader reader) {
					String tagName = reader.getTagName();
					if (ComparatorUtils.equals("PrivilegeInvisibleRole", tagName)) {
						String role = reader.getAttrAsString("privilegeInvisibleRole", StringUtils.EMPTY);
						addInvisibleRole(role);
						readSonAttr(reader);
					} else {
						// Child tags other than PrivilegeInvisibleRole go to the subclass with
						// their tag name.
						readSonXMl(reader, tagName);
					}
				}
			});
		}
		// Runs in both branches, with an empty tag name, after the roles are read.
		readSonXMl(reader, StringUtils.EMPTY);
	}

	//CHECKSTYLE:OFF
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("PrivilegeControl");
		// Each role becomes its own tag, so data read from the attribute form is written back in
		// tag form.
		Iterator<String> itr = privilegeInvisibleSet.iterator();
		String currentRole;
		while (itr.hasNext()) {
			writer.startTAG("PrivilegeInvisibleRole");
			currentRole = itr.next();
			writer.attr("privilegeInvisibleRole", currentRole);
			writeSonAttr(writer);
			writer.end();
		}
		writeSonXMl(writer);
		writer.end();
	}


	protected void writeSonAttr(XMLPrintWriter writer) {
	}
	protected void readSonAttr(XMLableReader reader) {
	}
	protected void writeSonXMl(XMLPrintWriter writer) {
	}
	protected void readSonXMl(XMLableReader reader, String tagName) {
	}

}
