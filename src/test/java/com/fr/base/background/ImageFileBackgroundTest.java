/*
 * Tests how ImageFileBackground writes and reads its extra XML attributes, both outside and inside
 * an open document context. write wraps writeAdditionalAttr in a Background tag, and read feeds
 * the root node of such text to readAdditionalAttr on a fresh background. Each test opens the
 * DocumentContextProxy it needs, and the @After hook closes it so that no context carries into the
 * next test. Outside a context the image itself goes into the XML. Inside one, the image is
 * referred to by a URI whose uses the context counts, and reading looks that URI up in the image
 * map the context was opened with.
 */
package com.fr.base.background;

import com.fr.base.frpx.document.DocumentContextProxy;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import org.junit.After;
import org.junit.Test;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ImageFileBackgroundTest {
    @After
    public void closeTemplate() {
        DocumentContextProxy.getInstance().close();
    }

    private static String write(ImageFileBackground background) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        writer.startTAG("Background");
        background.writeAdditionalAttr(writer);
        // end closes the Background tag, and flush pushes any buffered text into the StringWriter
        // before it is read.
        writer.end();
        writer.flush();
        return out.toString();
    }

    private static ImageFileBackground read(String xml) {
        final ImageFileBackground background = new ImageFileBackground();
        XMLableReader.createXMLableReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        // Only the root node is handed to readAdditionalAttr; child nodes are
                        // ignored.
                        if (!reader.isChildNode()) {
                            background.readAdditionalAttr(reader);
                        }
                    }
                });
        return background;
    }

    @Test
    public void outsideATemplateTheImageItselfIsWritten() {
        ImageFileBackground background = new ImageFileBackground(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), 1);
        ImageFileBackground back = read(write(background));
        assertEquals(3, back.getImage().getWidth(null));
        assertEquals(1, back.getLayout());
        assertNull(back.getUri());
    }

    @Test
    public void inATemplateTheImageIsCommittedOnceAndCountedAfter() {
        DocumentContextProxy.getInstance().open(Collections.<String, Image>emptyMap());
        ImageFileBackground background = new ImageFileBackground(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "jpg");
        String xml = write(background);
        // Writing the same background a second time keeps its URI, so closing the context reports
        // 2 uses for that one URI.
        write(background);
        assertEquals("jpg", background.getUri().substring(background.getUri().lastIndexOf('.') + 1));
        Map<String, Integer> counts = DocumentContextProxy.getInstance().close();
        assertEquals(Integer.valueOf(2), counts.get(background.getUri()));

        Image image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        // Reopening with that URI mapped to a different image shows that reading takes the image
        // from the context, not from the XML text.
        DocumentContextProxy.getInstance().open(Collections.singletonMap(background.getUri(), image));
        ImageFileBackground back = read(xml);
        assertSame(image, back.getImage());
        assertEquals("jpg", back.getSuffix());
    }

    @Test
    public void inATemplateMissingAttributesReadAsDefaultsAndEmptyTextKeepsTheUri() {
        DocumentContextProxy.getInstance().open(Collections.<String, Image>emptyMap());
        // A tag with no attributes, read inside a context, leaves the URI null and falls back to
        // the defaults checked below.
        ImageFileBackground back = read("<Background/>");
        assertEquals(-1, back.getSpecifiedImageWidth(), 0);
        assertEquals(-1, back.getSpecifiedImageHeight(), 0);
        assertEquals(3, back.getLayout());
        assertNull(back.getUri());
        assertEquals("png", back.getSuffix());
    }

    @Test
    public void aNewUriResetsTheSuffix() {
        ImageFileBackground background = new ImageFileBackground("gif");
        // A new URI takes its suffix from the file extension, replacing the gif given at
        // construction.
        background.setUri("images/a.bmp");
        assertEquals("bmp", background.getSuffix());
    }
}
