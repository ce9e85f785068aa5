package com.fr.fs;

import com.fr.fs.auth.LdapAuthenticateObjectType;
import com.fr.fs.base.entity.Department;
import com.fr.fs.control.DepartmentControl;
import com.fr.file.XMLFileManager;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.List;

/**
 * The platform settings of the workspace, read from {@code <workspace>/resources/fsconfig.xml}. Its child
 * names the sign-in mode (e.g. {@code <LdapAuthenticateObjectType .../>}); without one, users sign in with
 * the password kept in the database.
 */
public class FSConfig implements XMLReadable {
    private static final Control CONTROL = new Control();
    private Object authenticateObjectType;

    /** The settings of the current workspace, read from its file on first use. */
    public static FSConfig getProviderInstance() {
        return XMLFileManager.readOnce("resources/fsconfig.xml", FSConfig.class, FSConfig::new);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "LdapAuthenticateObjectType".equals(reader.getTagName())) {
            LdapAuthenticateObjectType ldap = new LdapAuthenticateObjectType();
            reader.readXMLObject(ldap);
            authenticateObjectType = ldap;
        }
    }

    /** The sign-in mode when it is of that type, else null. */
    public <T> T getAuthenticateObjectType(Class<T> type) {
        return type.isInstance(authenticateObjectType) ? type.cast(authenticateObjectType) : null;
    }

    public Control getControl() {
        return CONTROL;
    }

    /** The platform's data access objects. */
    public static class Control {
        private static final DepartmentDAO DEPARTMENT_DAO = new DepartmentDAO();

        public DepartmentDAO getDepartmentDAO() {
            return DEPARTMENT_DAO;
        }
    }

    public static class DepartmentDAO {
        public List<Department> findAll() throws Exception {
            return DepartmentControl.getInstance().getAllDepartments();
        }
    }
}
