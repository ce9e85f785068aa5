/*
 * Tests that the mobile settings singleton is written to fmobileconfig.xml with its images
 * embedded and read back when the workspace changes. The workspace helper switches to a new
 * temporary folder and fires the environment-changed listeners, after which each getInstance call
 * is expected to reflect that folder's file. The image helper registers attachment bytes under an
 * id so that writing can find them. Push client ids are shown to live in memory and to survive
 * such a switch.
 */
package com.fr.mobile;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentFileBase;
import com.fr.cache.AttachmentSource;
import com.fr.general.GeneralContext;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FMobileConfigTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /** Switches to a new workspace, holding fmobileconfig.xml with this text when it isn't null. */
    private File workspace(String xml) throws Exception {
        // A new folder per call keeps each test's file apart; firing the listener after the switch
        // is what makes getInstance return settings read from this folder rather than ones kept
        // from an earlier workspace.
        File ws = tmp.newFolder();
        if (xml != null) {
            Files.write(new File(ws, "fmobileconfig.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        }
        WorkContext.switchTo(new Workspace(ws.getPath()));
        GeneralContext.fireEnvChangedListener();
        return ws;
    }

    private static void image(String id, String text) {
        // Registers the UTF-8 bytes of the text as an image attachment under the id, so writing
        // the config can embed them.
        AttachmentSource.putAttachment(id, new Attachment(id, "image", id, new AttachmentFileBase(text.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void configIsSavedWithItsImagesAndReadBackFromTheNewWorkspace() throws Exception {
        File ws = workspace(null);
        FMobileConfig config = FMobileConfig.getInstance();
        config.setFrServerURL("http://localhost/fr");
        config.setQrcodeImageID4FS("qr1");
        config.setQrcodeServerName("server");
        config.setQrcodeServerUrl("http://localhost/qr");
        config.setPhoneLaunchImageID("phone1");
        image("qr1", "QR");
        image("phone1", "PHONE");
        assertTrue(config.writeXMLFile());
        String xml = new String(Files.readAllBytes(new File(ws, "fmobileconfig.xml").toPath()), StandardCharsets.UTF_8);
        // The phone image's bytes appear in the file as Base64, so the image travels inside the
        // XML and not only by its id.
        assertTrue(xml.contains(Base64.getEncoder().encodeToString("PHONE".getBytes(StandardCharsets.UTF_8))));

        // After a restart the images come from the file: here under new ids, in another workspace.
        workspace(xml.replace("qr1", "qr2").replace("phone1", "phone2"));
        // The ids were replaced before the reload, so the attachments now found under qr2 and
        // phone2 can only have been created from the file's Base64 text, not left over from the
        // first workspace.
        FMobileConfig read = FMobileConfig.getInstance();
        assertEquals("http://localhost/fr", read.getFrServerURL());
        // The servlet URL was never set, yet it reads back as an empty string, while the unset pad
        // image stays null.
        assertEquals("", read.getFrServletURL());
        assertEquals("server", read.getQrcodeServerName());
        assertEquals("http://localhost/qr", read.getQrcodeServerUrl());
        assertEquals("qr2", read.getQrcodeImageID4FS());
        assertArrayEquals("QR".getBytes(StandardCharsets.UTF_8), AttachmentSource.getAttachment("qr2").getBytes());
        assertArrayEquals("PHONE".getBytes(StandardCharsets.UTF_8), AttachmentSource.getAttachment("phone2").getBytes());
        assertNull(read.getPadLaunchImageID());
    }

    @Test
    public void imagesWithoutAnIdAreSkippedOnReadAndOnWrite() throws Exception {
        // The qrcode image has no id attribute and the pad image's id is a single space; both are
        // expected to be dropped on read, and the server name carried on the qrcode element goes
        // with it.
        File ws = workspace("<fmobileconfig><qrcodeImage name=\"n\" url=\"u\">UVI=</qrcodeImage><padLaunchImage id=\" \"/></fmobileconfig>");
        FMobileConfig config = FMobileConfig.getInstance();
        assertNull(config.getQrcodeServerName());
        assertNull(config.getPadLaunchImageID());
        // A blank id set directly is likewise left out on write, so the file keeps only the two
        // URL attributes, both empty.
        config.setPadLaunchImageID(" ");
        config.writeXMLFile();
        String xml = new String(Files.readAllBytes(new File(ws, "fmobileconfig.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.matches("<fmobileconfig frServerURL=\"\" frServletURL=\"\"\\s*/>\\s*"));
    }

    @Test
    public void aQrCodeWhoseAttachmentIsGoneIsSavedWithoutItsBytes() throws Exception {
        File ws = workspace(null);
        FMobileConfig config = FMobileConfig.getInstance();
        config.setFrServerURL("http://localhost/fr");
        // No attachment is registered for qr-gone, so writing must still succeed and keep the id
        // with no bytes to embed.
        config.setQrcodeImageID4FS("qr-gone");
        assertTrue(config.writeXMLFile());
        workspace(new String(Files.readAllBytes(new File(ws, "fmobileconfig.xml").toPath()), StandardCharsets.UTF_8));
        assertEquals("http://localhost/fr", FMobileConfig.getInstance().getFrServerURL());
        assertEquals("qr-gone", FMobileConfig.getInstance().getQrcodeImageID4FS());
    }

    @Test
    public void anImageWithoutTextRegistersNoAttachment() throws Exception {
        // An image element with an id but no text sets the id yet registers nothing, so looking up
        // its attachment gives null.
        workspace("<fmobileconfig><padLaunchImage id=\"pad1\"></padLaunchImage></fmobileconfig>");
        assertEquals("pad1", FMobileConfig.getInstance().getPadLaunchImageID());
        assertNull(AttachmentSource.getAttachment("pad1"));
    }

    @Test
    public void pushClientIdsStayInMemoryAcrossAnEnvironmentChange() throws Exception {
        // The client id is added before the switch; reading it afterwards shows the switch does
        // not clear it, and an unknown user gives null.
        FMobileConfig.addUsersCID("anna", "cid-1");
        workspace(null);
        assertEquals("cid-1", FMobileConfig.getUserCID("anna"));
        assertNull(FMobileConfig.getUserCID("nobody"));
    }
}
