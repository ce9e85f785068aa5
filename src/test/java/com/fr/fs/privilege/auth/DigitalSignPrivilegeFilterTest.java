/*
 * Tests a privilege filter that accepts a reportlet request when its signature verifies against a
 * public key fetched from a URL. setUp makes a 1024-bit RSA key pair and serves its public part
 * from a local HttpServer, counting each fetch. It then installs the filter for that URL, and
 * tearDown stops the server and fires the servlet-stop listeners. Requests are built with Http,
 * signing the template name followed by the timestamp.
 */
package com.fr.fs.privilege.auth;

import com.fr.general.privilege.NoCheckHyperLinkSessionAttribute;
import com.fr.privilege.Http;
import com.fr.privilege.PrivilegeManager;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.stable.web.ServletContext;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.atomic.AtomicInteger;

import static com.fr.privilege.filter.core.PrivilegeVoteImpls.*;
import static org.junit.Assert.*;

public class DigitalSignPrivilegeFilterTest {
    /**
     * Atomic because the server thread increments it while the test thread reads it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private KeyPair pair;
    private HttpServer server;
    private String body;
    /**
     * Status of the key endpoint; a test changes it to make the fetch fail.
     */
    private int code = 200;
    private DigitalSignPrivilegeFilter filter;
    private File ws;

    @Before
    public void setUp() throws Exception {
        ws = Http.workspace(false);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        pair = generator.generateKeyPair();
        RSAPublicKey key = (RSAPublicKey) pair.getPublic();
        // The endpoint serves the modulus and public exponent in decimal, joined by "&".
        body = key.getModulus() + "&" + key.getPublicExponent();
        // Port 0 lets the system pick a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/key", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        filter = new DigitalSignPrivilegeFilter("http://127.0.0.1:" + server.getAddress().getPort() + "/key");
        PrivilegeManager.getProviderInstance().setPrivilegeFilter(filter);
    }

    @After
    public void tearDown() {
        server.stop(0);
        ServletContext.fireServletStopListener();
    }

    private String sign(String text) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(text.getBytes("UTF-8"));
        // A 1024-bit key gives a 128-byte signature, sent as 256 hex digits padded with leading
        // zeros.
        return String.format("%0256x", new BigInteger(1, signature.sign()));
    }

    private Http request(String template, long time, String sign) {
        return new Http().param("reportlet", template).param("fr_timestamp", String.valueOf(time)).param("fr_signature", sign);
    }

    @Test
    public void keyFetchedAtStartThenSignedTemplatesPass() throws Exception {
        filter.init4Server();
        // The key fetch runs in the background, so this waits up to 100 × 100 ms = 10 s for the
        // first hit.
        for (int i = 0; i < 100 && hits.get() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, hits.get());
        long now = System.currentTimeMillis();
        assertEquals(SUCCESS, filter.filter(request("a.cpt", now, sign("a.cpt" + now)).req));
        // A timestamp 31 minutes old is refused as timed out though correctly signed.
        long old = now - 31 * 60 * 1000L;
        assertEquals(MP_AUTH_TIMEOUT, filter.filter(request("a.cpt", old, sign("a.cpt" + old)).req));
        // Still one fetch: the key obtained at start is reused for every check.
        assertEquals(1, hits.get());

        // After saving and switching to the same workspace, the reloaded filter keeps the key URL.
        PrivilegeManager.getProviderInstance().save();
        WorkContext.switchTo(new Workspace(ws.getPath()));
        assertEquals(filter.getKeyURL(), ((DigitalSignPrivilegeFilter) PrivilegeManager.getProviderInstance().getPrivilegeFilter()).getKeyURL());
    }

    @Test
    public void badSignaturesFallBackToHyperlinkGraceAndSignIn() throws Exception {
        // With the key endpoint answering 500, verification fails; the status is restored before
        // the signed checks.
        code = 500;
        assertFalse(DigitalSignPrivilegeFilter.verify(new byte[1], new byte[1]));
        code = 200;
        long now = System.currentTimeMillis();
        String forB = sign("b.cpt" + now);
        assertEquals(SUCCESS, filter.filter(request("b.cpt", now, forB).req));
        // A signature made for b.cpt does not pass for a.cpt.
        assertEquals(MP_AUTH_ERROR, filter.filter(request("a.cpt", now, forB).req));
        // A request that names no reportlet passes.
        assertEquals(SUCCESS, filter.filter(new Http().param("op", "view").req));

        Http signedIn = request("a.cpt", now, forB);
        signedIn.req.getSession(true).setAttribute(AuthenticationFactory.SESSION_KEY,
                new FSAuthentication(new FSAuthentication.UserInfo(2L, "bob"), false));
        // A signed-in user does not rescue a bad signature; the result becomes a role error
        // instead.
        assertEquals(MP_ROLE_ERROR, filter.filter(signedIn.req));

        NoCheckHyperLinkSessionAttribute links = new NoCheckHyperLinkSessionAttribute();
        links.addHyperlink("a.cpt");
        signedIn.session.put(NoCheckHyperLinkSessionAttribute.SESSION_KEY, links);
        // Listing a.cpt among the session's no-check hyperlinks lets the same request through.
        assertEquals(SUCCESS, filter.filter(signedIn.req));
    }
}
