/*
 * Checks directory sign-in against an in-memory UnboundID LDAP server that listens on loopback and
 * holds a single user, alice, with password pw1. The server is started once for the class and must
 * be listening before any test runs, because settings writes a fresh workspace whose fsconfig.xml
 * names the server's actual port. signIn then hands the provider singleton a proxy Authentication
 * that carries only a name and a password, so each test depends on the settings call made just
 * before it.
 */
package com.fr.fs.privilege.auth;

import com.fr.privilege.Authentication;
import com.fr.privilege.Http;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.*;

public class LdapAuthenticationProviderTest {
    private static InMemoryDirectoryServer server;

    @BeforeClass
    public static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // These are the system account credentials that the first two tests pass as systemName and
        // systemPassword for the search bind.
        config.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "secret");
        // Port 0 lets the system pick a free port, and settings reads it back through
        // getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default", InetAddress.getLoopbackAddress(), 0, null));
        server = new InMemoryDirectoryServer(config);
        server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        server.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        server.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice",
                "cn: Alice", "sn: A", "userPassword: pw1");
        // Entries are added before listening starts, so no client ever sees a half-built tree.
        server.startListening();
    }

    @AfterClass
    public static void stopDirectory() {
        // Passing true also closes any connections that are still open.
        server.shutDown(true);
    }

    /** A workspace whose platform settings name the directory; no settings when attributes is null. */
    private static void settings(String attributes) throws Exception {
        File ws = Http.workspace(false);
        if (attributes != null) {
            // The attributes text is spliced into the element as it is given, so callers pass
            // ready-formed XML attributes.
            Http.write(ws, "resources/fsconfig.xml", "<FSConfig><LdapAuthenticateObjectType ldapUrl=\"ldap://127.0.0.1:"
                    + server.getListenPort() + "\" searchBase=\"dc=example,dc=com\" " + attributes + "/></FSConfig>");
        }
    }

    private static boolean signIn(String name, String password) {
        // The proxy returns name for getPrincipal and password for getCredentials, and false for
        // every other method.
        return LdapAuthenticationProvider.getInstance().ldapAuthentication(Http.proxy(Authentication.class, (p, m, a) ->
                m.getName().equals("getPrincipal") ? name : m.getName().equals("getCredentials") ? password : false));
    }

    @Test
    public void usersSignInWithTheirDirectoryPassword() throws Exception {
        settings("systemName=\"cn=admin,dc=example,dc=com\" systemPassword=\"secret\"");
        assertTrue(signIn("alice", "pw1"));
        assertFalse(signIn("alice", "wrong"));
        // An empty password must fail even though the user exists, not pass as an unauthenticated
        // bind.
        assertFalse(signIn("alice", ""));
        assertFalse(signIn("nobody", "pw1"));
        // the name is escaped in the search filter, so a wildcard finds nobody
        assertFalse(signIn("a*", "pw1"));
        assertFalse(signIn("*", "pw1"));
    }

    @Test(timeout = 30000)
    public void signInsAtOnceEachUseTheirOwnConnection() throws Exception {
        settings("systemName=\"cn=admin,dc=example,dc=com\" systemPassword=\"secret\"");
        // With 40 threads, all 20 right and 20 wrong attempts can be in flight together, so a
        // result leaking between concurrent sign-ins would break one of the assertions below.
        ExecutorService pool = Executors.newFixedThreadPool(40);
        List<Future<Boolean>> right = new ArrayList<Future<Boolean>>();
        List<Future<Boolean>> wrong = new ArrayList<Future<Boolean>>();
        for (int i = 0; i < 20; i++) {
            right.add(pool.submit(() -> signIn("alice", "pw1")));
            wrong.add(pool.submit(() -> signIn("alice", "wrong")));
        }
        // Each future is matched to its own submission, so alice and pw1 must succeed every time
        // while alice and wrong must fail every time.
        for (int i = 0; i < 20; i++) {
            assertTrue(right.get(i).get());
            assertFalse(wrong.get(i).get());
        }
        pool.shutdown();
    }

    @Test
    public void baseDNInTheUrlWithAnAnonymousSearch() throws Exception {
        // No system account is given here, so the search runs anonymously.
        settings("retrieveLocAsBaseDN=\"true\"");
        // The capitalised Alice still matches, because the directory compares uid without regard
        // to case.
        assertTrue(signIn("Alice", "pw1"));
        assertFalse(signIn("alice", "pw2"));
    }

    @Test
    public void withoutLdapSettingsNobodyPasses() throws Exception {
        // No fsconfig.xml is written, so the provider has no directory to ask.
        settings(null);
        assertFalse(signIn("alice", "pw1"));
    }
}
