/*
 * Tests privilege code against the recording request and response from Http: roles and the
 * signed-in user read from the session, the redirects of encrypted sign-in and of the login page,
 * and XML round trips of settings objects. The read helper writes an object inside a container
 * element and parses it back into a fresh instance. It either lets the instance read the child
 * node itself or hands the child to the reader as a separate object.
 */
package com.fr.privilege;

import com.fr.fs.device.DeviceInfo;
import com.fr.fs.device.UserDevice;
import com.fr.fs.privilege.auth.FSAuthentication;
import com.fr.fs.privilege.auth.FSAuthenticationManager;
import com.fr.fs.privilege.auth.PermissionServiceKeeper;
import com.fr.fs.privilege.base.DefaultLoginUIProcessor;
import com.fr.fs.privilege.base.EncryptSignInHandler;
import com.fr.fs.privilege.base.FSPrivilegeVote;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.privilege.finegrain.AbstractPrivilegeControl;
import com.fr.report.DesignAuthority;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.*;

public class SessionAndSettingsTest {

    /** Writes inside a container element, then reads the child: directly, or as an object of its own. */
    private static <T extends XMLReadable> T read(XMLWriter written, T into, boolean direct) {
        // The container element gives the reader a root to visit, so the written object is a child
        // node; with direct the instance's readXML is given the reader at that child, otherwise
        // readXMLObject reads the child into the instance.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        writer.startTAG("L");
        written.writeXML(writer);
        // end closes the open container element before the stream is closed, so the bytes form a
        // complete document.
        writer.end().close();
        XMLableReader.createXMLableReader(new ByteArrayInputStream(out.toByteArray())).readXMLObject(reader -> {
            if (reader.isChildNode() && direct) {
                into.readXML(reader);
            } else if (reader.isChildNode()) {
                reader.readXMLObject(into);
            }
        });
        return into;
    }

    @Test
    public void sessionValuesGiveRolesAndTheSignedInUser() {
        Http http = new Http();
        // No session exists yet, so there are no authorities; a comma-separated string then gives
        // one authority per part, and a string array is accepted too.
        assertEquals(0, PlatformUtils.createSessionAuthorities(http.req, http.res).length);
        http.req.getSession(true).setAttribute(Authority.SESSION_KEY, "a,b");
        assertEquals("[a, b]", PlatformUtils.obtainAuthority(PlatformUtils.createSessionAuthorities(http.req, http.res)).toString());
        http.session.put(Authority.SESSION_KEY, new String[]{"c"});
        assertEquals("c", PlatformUtils.createSessionAuthorities(http.req, http.res)[0].getName());

        // With no authentication in the session, the permission check returns the auth-error vote.
        assertEquals(FSPrivilegeVote.FS_AUTH_ERROR, new PermissionServiceKeeper().access(FSAuthenticationManager.exAuth4FineServer(http.req)));
        http.session.put("fr_fs_auth_key", new FSAuthentication(new FSAuthentication.UserInfo(2L, "bob"), false));
        // Refreshing with id 9 replaces the id of the stored user, 2, so a later lookup reports 9.
        FSAuthenticationManager.refreshAuth4FineServer(http.req, 9L);
        assertEquals(9L, FSAuthenticationManager.exAuth4FineServer(http.req).getUserInfo().getId());
    }

    @Test
    public void encryptEntryAndLoginRedirects() throws Exception {
        Http root = new Http();
        root.req.getSession(true).setAttribute(AuthenticationFactory.SESSION_KEY, new FSAuthentication(new FSAuthentication.UserInfo(1L, "a"), true));
        // With an authentication in the session the handler redirects to the ecp start command;
        // without one it stores the full URL plus that command as fr_from and redirects to the
        // sign-in command.
        EncryptSignInHandler.getInstance().handler(root.req, root.res);
        assertEquals("/decision?op=ecp&cmd=ecp_start", root.redirect);
        Http other = new Http();
        EncryptSignInHandler.getInstance().handler(other.req, other.res);
        assertEquals("http://h/decision&cmd=ecp_start", other.session.get("fr_from"));
        assertTrue(other.redirect.startsWith("/decision?op=fs_load&cmd=fs_signin&_="));

        Http page = new Http().param("__redirect_from", "x");
        // With __redirect_from set, the login processor sets status 302 itself and puts the
        // sign-in address in a cookie instead of calling sendRedirect, so redirect stays null.
        DefaultLoginUIProcessor.getInstance().process(page.req, page.res);
        assertEquals(302, page.status);
        assertTrue(page.redirect == null && page.cookies.get(0).getValue().startsWith("/decision?op=fs_load&cmd=fs_signin&_="));
    }

    @Test
    public void settingsObjectsKeepTheirXML() throws Exception {
        DesignAuthority authority = new DesignAuthority();
        authority.setUsername("u");
        authority.setItems(new DesignAuthority.Item[]{new DesignAuthority.Item("a/b.cpt", true), new DesignAuthority.Item("c", false)});
        // After the round trip the authority is expected to compare equal, user name and items
        // included.
        assertEquals(authority, read(authority, new DesignAuthority(), false));

        UserDevice device = new UserDevice("bob", new DeviceInfo("AA:BB", "phone", true));
        device.bind("cc:dd", "pad");
        device.addDeviceInfo(new DeviceInfo("ee:ff", "old", false));
        UserDevice back = read(device, new UserDevice(), true);
        assertEquals("bob", back.getUsername());
        // MAC addresses match whatever their letter case, and the device added with false is not
        // matched by matchMacAddress.
        assertTrue(back.matchMacAddress("aa:bb") && back.matchMacAddress("CC:DD") && !back.matchMacAddress("ee:ff"));
        // After unbind(null, "true") the JSON array holds one device, and ee:ff still matches when
        // the pass check is skipped.
        back.unbind(null, "true");
        assertEquals(1, back.toJSONArray().length());
        assertTrue(back.matchMacAddressNoPassCheck("EE:FF"));

        AbstractPrivilegeControl control = new AbstractPrivilegeControl() { };
        control.addInvisibleRole("r1");
        control.addInvisibleRole("r2");
        // The clone has its own role list: removing r1 from it leaves the original's r1 and r2,
        // which the round trip reads back in order, while the clone's checkInvisible returns false
        // for r1 and x.
        AbstractPrivilegeControl copy = (AbstractPrivilegeControl) control.clone();
        copy.removeInvisibleRole("r1");
        assertArrayEquals(new String[]{"r1", "r2"}, read(control, new AbstractPrivilegeControl() { }, false).getAllEditedRoles());
        assertFalse(copy.checkInvisible(new String[]{"r1", "x"}));
    }
}
