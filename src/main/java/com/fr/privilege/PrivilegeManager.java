package com.fr.privilege;

import com.fr.file.XMLFileManager;
import com.fr.privilege.base.PrivilegeFilter;
import com.fr.privilege.filter.PrivilegeFilterManager;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;


/**
 * The template access settings of the workspace, kept in {@code <workspace>/resources/privilege.xml}:
 * {@code <PrivilegeManager demoRootUser=".."><PrivilegeFilter id="0|1|2">filter settings</PrivilegeFilter></PrivilegeManager>}.
 * With no filter set, template access is not checked.
 */
public class PrivilegeManager implements XMLReadable {
    private static final String FILE = "resources/privilege.xml";
    private PrivilegeFilter privilegeFilter;
    private boolean demoRootUser;

    /** The settings of the current workspace, read from its file on first use. */
    public static PrivilegeManager getProviderInstance() {
        return XMLFileManager.readOnce(FILE, PrivilegeManager.class, PrivilegeManager::new);
    }

    /** The configured template filter, null when none is. */
    public PrivilegeFilter getPrivilegeFilter() {
        return privilegeFilter;
    }

    public void setPrivilegeFilter(PrivilegeFilter privilegeFilter) {
        this.privilegeFilter = privilegeFilter;
    }

    /** True while the root user is still the demo account. */
    public boolean isDemoRootUser() {
        return demoRootUser;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            demoRootUser = reader.getAttrAsBoolean("demoRootUser", false);
        } else if ("PrivilegeFilter".equals(reader.getTagName())) {
            privilegeFilter = PrivilegeFilterManager.createFilter(reader.getAttrAsInt("id", -1));
            if (privilegeFilter != null) {
                reader.readXMLObject(privilegeFilter);
            }
        }
    }

    /** Writes the settings to the workspace's file. */
    public void save() {
        XMLFileManager.writeXMLFile(FILE, writer -> {
            writer.startTAG("PrivilegeManager").attr("demoRootUser", demoRootUser);
            if (privilegeFilter != null) {
                writer.startTAG("PrivilegeFilter").attr("id", privilegeFilter.getID());
                privilegeFilter.writeXML(writer);
                writer.end();
            }
            writer.end();
        });
    }
}
