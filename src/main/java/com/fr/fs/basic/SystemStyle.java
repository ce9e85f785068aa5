/*
 * Holds the portal's look: a color scheme index, an optional list of custom colors, and a map from
 * folder id to icon code. Callers set these from JSON strings, or from XML through readXML.
 * writeXML stores them back, with colors joined by semicolons and each icon written as a
 * folderIcon child. fillAttrToMap turns the state into two entries for a page model: a theme style
 * built from four colors, and the folder icons as JSON. When colorScheme is -1 the four colors
 * come from customColors; any other value indexes the built-in scheme table.
 */
package com.fr.fs.basic;

import com.fr.fs.FSTheme;
import com.fr.fs.web.FSConstants;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SystemStyle implements XMLable {

    public static final String XML_TAG = "SystemStyle";
    /**
     * Index into FSConstants.COLOR_SCHEMES.SCHEMES, or -1 to use the first four customColors
     * instead; 0 is also what readXML uses when the attribute is missing.
     */
    private int colorScheme = 0;
    private String[] customColors = new String[0];

    /**
     * Folder id to icon code; ids with no entry, or with an empty entry, fall back to a fixed
     * default in getFolderIconById.
     */
    private Map<Long, String> folderIconMap = new HashMap<Long, String>();

    public SystemStyle() {

    }

    public int getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(int colorScheme) {
        this.colorScheme = colorScheme;
    }

    public JSONObject getFolderIcons() {
        return new JSONObject(folderIconMap);
    }

    public String getFolderIconById(long id) throws JSONException {
        String item = folderIconMap.get(id);
        // Both a missing id and an id mapped to an empty string return the default code.
        if (StringUtils.isEmpty(item)) {
            return "e642";
        }
        return item;
    }

    public void setFolderIconById(String id, String icon) throws JSONException {
        // A non-numeric id makes parseLong throw NumberFormatException before the map is touched.
        long num = Long.parseLong(id);
        setFolderIconById(num, icon);
    }


    public void setFolderIconById(long id, String icon) throws JSONException {
        folderIconMap.put(id, icon);
    }

    public void setFolderIconByString(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        // Every key of the object is taken as a folder id and its value as the icon; entries not
        // named in the string are kept, and entries with the same id are replaced.
        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            String id = (String) it.next();
            String icon = jsonObject.optString(id);
            setFolderIconById(id, icon);
        }
    }

    public void setCustomColors(String customColorsStr) throws JSONException {
        // Parsing happens before any assignment, so malformed JSON throws and leaves the previous
        // colors in place.
        JSONArray customColorJsonArr = new JSONArray(customColorsStr);
        String[] customColors = new String[customColorJsonArr.length()];
        for (int i = 0, customColorLength = customColors.length; i < customColorLength; i++) {
            // optString stores each element in its string form, so non-string entries such as
            // numbers are kept as text.
            customColors[i] = customColorJsonArr.optString(i);
        }
        this.customColors = customColors;
    }

    public String getCustomColors() throws JSONException {
        return customColors == null ? new JSONArray().toString() : new JSONArray(customColors).toString();
    }

    public JSONArray getCustomColorsAsArray() throws JSONException {
        return customColors == null ? new JSONArray() : new JSONArray(customColors);
    }

    public void fillAttrToMap(Map<String, Object> map) throws JSONException {
        map.put("ThemeStyle", createThemeStyle());
        map.put("folderIcons", getFolderIcons());

    }

    private String createThemeStyle() throws JSONException {
        String[] colors;
        // For scheme -1, customColors must hold at least four entries or the copy throws
        // ArrayIndexOutOfBoundsException; any other value must be a valid index into the scheme
        // table.
        if (colorScheme != -1) {
            colors = FSConstants.COLOR_SCHEMES.SCHEMES[colorScheme];
        } else {
            colors = new String[4];
            colors[0] = customColors[0];
            colors[1] = customColors[1];
            colors[2] = customColors[2];
            colors[3] = customColors[3];
        }
        return FSTheme.getInstance().importStyle(colors[2], colors[3], colors[1], colors[0]);
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals(XML_TAG)) {
                this.colorScheme = reader.getAttrAsInt("colorScheme", 0);
                String customColorsAttr = reader.getAttrAsString("customColors", null);
                // customColors is replaced only when the attribute exists, so an element without
                // it keeps the current colors.
                if (customColorsAttr != null) {
                    // Mirrors the join in writeXML, so "a;b;c;d" becomes four colors; a color that
                    // itself contains ';' would be split apart on reading.
                    String[] colorArray = customColorsAttr.split(";");
                    this.customColors = colorArray;
                }
                // Nested folderIcon children are merged into the existing map, which is not
                // cleared first.
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode()) {
                            String tagName = reader.getTagName();
                            if (tagName.equals("folderIcon")) {
                                // A missing id reads as 0 and a missing icon as an empty string,
                                // which getFolderIconById then answers with the default code.
                                long id = reader.getAttrAsLong("id", 0);
                                String icon = reader.getAttrAsString("icon", "");
                                folderIconMap.put(id, icon);
                            }
                        }
                    }
                });
            }

        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);

        writer.attr("colorScheme", this.colorScheme);

        // A null or empty array writes no attribute, so a later readXML leaves customColors as it
        // was.
        if (ArrayUtils.isNotEmpty(customColors)) {
            writer.attr("customColors", StableUtils.join(customColors, ";"));
        }
        if (!this.folderIconMap.isEmpty()) {
            Set<Long> folderIDSet = this.folderIconMap.keySet();
            // Iteration follows HashMap order, so folderIcon children are written in no fixed
            // order.
            for (long ID : folderIDSet) {
                writer.startTAG("folderIcon");
                writer.attr("id", ID);
                writer.attr("icon", this.folderIconMap.get(ID));
                writer.end();
            }
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        // When the copy succeeds, Object.clone copies fields shallowly, so the copy shares the
        // folder icon map and the colors array with this object.
        return super.clone();
    }
}
