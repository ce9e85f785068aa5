/*
 * Tests the file-system settings objects through XML and JSON. SystemStyle holds a colour scheme,
 * custom colours and folder icons, and turns them into a page theme; Theme holds a name, a custom
 * flag and a style path; UpgradeProgressAttr holds a step. write() serialises an object to a
 * string, and read() parses text into a given object, so a test can also read into one already
 * filled to see what is kept.
 */
package com.fr.fs.basic;

import com.fr.fs.FSTheme;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BasicSettingsTest {
    private static String write(XMLWriter object) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        object.writeXML(writer);
        writer.flush();
        return out.toString();
    }

    /** Reads the object from the child elements of a holder element, as the settings holding it do. */
    private static <T extends XMLReadable> T read(String xml, T object) {
        String text = "<holder>" + xml + "</holder>";
        XMLableReader.createXMLableReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).readXMLObject(object);
        return object;
    }

    @Test
    public void systemStyleKeepsItsSchemeColoursAndIconsThroughXmlAndGivesThePageItsTheme() throws Exception {
        SystemStyle style = new SystemStyle();
        // Scheme -1 selects the custom colours; the five colours are given as a JSON array string.
        style.setColorScheme(-1);
        style.setCustomColors("[\"#000001\",\"#000002\",\"#000003\",\"#000004\",\"#000005\"]");
        // Folder icons are keyed by numeric id in a JSON object.
        style.setFolderIconByString("{\"7\":\"e600\",\"8\":\"e601\"}");
        SystemStyle read = read(write(style), new SystemStyle());
        assertEquals(-1, read.getColorScheme());
        assertEquals(style.getCustomColors(), read.getCustomColors());
        assertEquals("e601", read.getFolderIconById(8));

        Map<String, Object> map = new HashMap<String, Object>();
        // Filling the map adds the theme CSS under "ThemeStyle" and the icons as JSON under
        // "folderIcons".
        read.fillAttrToMap(map);
        // importStyle receives the colours in the order 2, 3, 1, 0.
        assertEquals(FSTheme.getInstance().importStyle("#000003", "#000004", "#000002", "#000001"), map.get("ThemeStyle"));
        assertEquals("e600", ((JSONObject) map.get("folderIcons")).getString("7"));

        SystemStyle scheme = new SystemStyle();
        // A style left on its default scheme does not build its theme from these custom colours.
        scheme.fillAttrToMap(map);
        assertFalse(((String) map.get("ThemeStyle")).contains("#000003"));
    }

    @Test
    public void folderIconsDefaultMergeAndStopAtABadId() throws Exception {
        SystemStyle style = new SystemStyle();
        // Id 1 has a default icon, and setting an empty string keeps that default.
        assertEquals("e642", style.getFolderIconById(1));
        style.setFolderIconById(1, "");
        assertEquals("e642", style.getFolderIconById(1));
        style.setFolderIconById(2, "e600");
        // Setting icons from JSON merges with those already set, so id 2 keeps "e600".
        style.setFolderIconByString("{\"3\":\"e603\"}");
        assertEquals("e600", style.getFolderIconById(2));
        try {
            // A non-numeric key throws NumberFormatException, and icons set before stay in place.
            style.setFolderIconByString("{\"x\":\"e604\"}");
            fail();
        } catch (NumberFormatException e) {
            assertEquals("e603", style.getFolderIconById(3));
        }
    }

    @Test
    public void systemStyleReadKeepsTheColoursWhenNoneAreWrittenAndAddsIcons() throws Exception {
        // Semicolon-separated colours are stored as a JSON array, and a folderIcon with no id goes
        // to id 0.
        SystemStyle style = read("<SystemStyle colorScheme=\"2\" customColors=\"a;b;c;d\"><folderIcon icon=\"e1\"/></SystemStyle>", new SystemStyle());
        assertEquals("[\"a\",\"b\",\"c\",\"d\"]", style.getCustomColors());
        assertEquals("e1", style.getFolderIconById(0));
        // A default style's XML resets the scheme to 0 but leaves the four colours and the icon in
        // place.
        read(write(new SystemStyle()), style);
        assertEquals(0, style.getColorScheme());
        assertEquals(4, style.getCustomColorsAsArray().length());
        assertEquals("e1", style.getFolderIconById(0));
    }

    @Test
    public void themeAndUpgradeStepRoundTrip() throws Exception {
        Theme theme = new Theme("blue", true);
        theme.setStylePath("/blue.css");
        // The style path is not written, so it reads back as null; the JSON holds only two keys.
        Theme read = read(write(theme), new Theme());
        assertEquals("blue", read.getName());
        assertTrue(read.isCustom());
        assertEquals(null, read.getStylePath());
        JSONObject json = theme.createJSONObject();
        assertEquals(2, json.length());
        assertTrue(json.getBoolean("isCustom"));

        // Reading a plain theme clears the target's custom flag, and an empty element gives the
        // name "default".
        Theme plain = read(write(new Theme("plain")), new Theme("x", true));
        assertFalse(plain.isCustom());
        assertEquals("default", read("<fstheme/>", new Theme()).getName());

        assertEquals(5, read(write(new UpgradeProgressAttr(5)), new UpgradeProgressAttr()).getProgressStep());
        // An empty element resets the step to 0, even on an object that held 3.
        assertEquals(0, read("<UpgradeProgressAttr/>", new UpgradeProgressAttr(3)).getProgressStep());
    }
}
