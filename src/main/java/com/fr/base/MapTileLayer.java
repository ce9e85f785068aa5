/*
 * Describes one map layer by type, URL and attribution, plus, for WMS, an ordered table of
 * sub-layer names and whether each is shown. In XML the three fields are attributes of the
 * enclosing element and each sub-layer is its own WMS child. readXML takes the attributes in one
 * branch and each WMS child in the other.
 */
package com.fr.base;

import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A GIS map layer: a tile server, or a WMS server with the sub-layers shown (name → shown). */
public class MapTileLayer implements XMLable {
    public static final String TILE_LAYER = "tile";
    public static final String WMS_LAYER = "wms";

    /**
     * Tile is the default, also when the XML has no type attribute.
     */
    private String type = TILE_LAYER;
    private String url;
    private String attribution;
    /**
     * A linked map, so sub-layers keep their order through a save and reread.
     */
    private Map<String, Boolean> wmsLayers = new LinkedHashMap<String, Boolean>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    /** One property with setWmsLayers, whatever the casing of the two names. */
    public Map<String, Boolean> getWMSLayers() {
        return wmsLayers;
    }

    public void setWmsLayers(HashMap<String, Boolean> wmsLayers) {
        // Copied into a new linked map, so the caller's map is not shared; the order is whatever
        // the given map iterates in. Null gives an empty table.
        this.wmsLayers = wmsLayers == null ? new LinkedHashMap<String, Boolean>() : new LinkedHashMap<String, Boolean>(wmsLayers);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            // Absent attributes fall back to tile and null.
            type = reader.getAttrAsString("type", TILE_LAYER);
            url = reader.getAttrAsString("url", null);
            attribution = reader.getAttrAsString("attribution", null);
        } else if (ComparatorUtils.equals(reader.getTagName(), "WMS")) {
            // Entries add to the current table: a repeated name keeps the last shown flag, and a
            // missing flag reads as false.
            wmsLayers.put(reader.getAttrAsString("name", ""), reader.getAttrAsBoolean("shown", false));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.attr("type", type).attr("url", url).attr("attribution", attribution);
        for (Map.Entry<String, Boolean> entry : wmsLayers.entrySet()) {
            writer.startTAG("WMS").attr("name", entry.getKey()).attr("shown", entry.getValue().booleanValue()).end();
        }
    }

    public MapTileLayer clone() throws CloneNotSupportedException {
        MapTileLayer layer = (MapTileLayer) super.clone();
        // The table is copied so that changing the clone's sub-layers leaves the original alone;
        // the field strings are shared since they cannot change.
        layer.wmsLayers = new LinkedHashMap<String, Boolean>(wmsLayers);
        return layer;
    }
}
