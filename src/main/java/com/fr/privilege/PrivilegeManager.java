package com.fr.privilege;

import com.fr.privilege.base.PrivilegeFilter;
import com.fr.privilege.filter.PrivilegeFilterManager;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The template access settings of the workspace, kept in {@code <workspace>/resources/privilege.xml}:
 * {@code <PrivilegeManager demoRootUser=".."><PrivilegeFilter id="0|1|2">filter settings</PrivilegeFilter></PrivilegeManager>}.
 * With no filter set, template access is not checked.
 */
public class PrivilegeManager implements XMLReadable {
    private PrivilegeFilter privilegeFilter;
    private boolean demoRootUser;

    /** The settings of the current workspace, read from its file on first use. */
    public static PrivilegeManager getProviderInstance() {
        Workspace workspace = WorkContext.getCurrent();
        synchronized (PrivilegeManager.class) {
            PrivilegeManager manager = (PrivilegeManager) workspace.get(PrivilegeManager.class);
            if (manager == null) {
                manager = new PrivilegeManager();
                File file = getFile();
                if (file.isFile()) {
                    try {
                        InputStream in = new FileInputStream(file);
                        try {
                            XMLableReader reader = XMLableReader.createXMLableReader(in);
                            if (reader != null) {
                                reader.readXMLObject(manager);
                            }
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                workspace.put(PrivilegeManager.class, manager);
            }
            return manager;
        }
    }

    private static File getFile() {
        return new File(WorkContext.getCurrent().getPath(), "resources/privilege.xml");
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
    public void save() throws IOException {
        File file = getFile();
        file.getParentFile().mkdirs();
        XMLPrintWriter writer = XMLPrintWriter.create(new FileOutputStream(file));
        writer.startTAG("PrivilegeManager").attr("demoRootUser", demoRootUser);
        if (privilegeFilter != null) {
            writer.startTAG("PrivilegeFilter").attr("id", privilegeFilter.getID());
            privilegeFilter.writeXML(writer);
            writer.end();
        }
        writer.end();
        writer.close();
    }
}
