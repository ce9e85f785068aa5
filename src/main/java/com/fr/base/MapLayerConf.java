/*
 * Keeps map layers in an insertion-ordered map guarded by the object's lock. Every change that
 * alters the map writes the whole set back to its XML file. The file holds a MapLayerConf root
 * with one Layer element per entry, carrying the name attribute and the layer's own XML, which
 * readXML turns back into entries.
 */
package com.fr.base;

import com.fr.file.XMLFileManager;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The GIS map layers of the workspace by name, in the order added; kept in resources/map_layers.xml. */
public class MapLayerConf implements XMLReadable {
    public static final String FILE = "resources/map_layers.xml";
    /**
     * A linked map keeps the order in which layers were first added, also through a save and
     * reread.
     */
    private final Map<String, MapTileLayer> layers = new LinkedHashMap<String, MapTileLayer>();

    /** The current workspace's layers, read from its file the first time. */
    public static MapLayerConf getInstance() {
        return XMLFileManager.readOnce(FILE, MapLayerConf.class, MapLayerConf::new);
    }

    public synchronized Iterator<Map.Entry<String, MapTileLayer>> layerEntryIterator() {
        // A snapshot: the iterator does not see later puts or removals and cannot fail while the
        // map changes.
        return new ArrayList<Map.Entry<String, MapTileLayer>>(layers.entrySet()).iterator();
    }

    public synchronized MapTileLayer getMapLayer(String name) {
        return layers.get(name);
    }

    public synchronized void putMapLayer(String name, MapTileLayer layer) {
        layers.put(name, layer);
        // Saved on every put, including one that replaces a layer under the same name.
        save();
    }

    public synchronized void removeMapLayer(String name) {
        // Removing an absent name writes nothing.
        if (layers.remove(name) != null) {
            save();
        }
    }

    /** A new list: callers may add to it. */
    public synchronized List<String> names() {
        return new ArrayList<String>(layers.keySet());
    }

    /**
     * Called only from synchronized methods, so the map cannot change while writeXML walks it.
     */
    private void save() {
        XMLFileManager.writeXMLFile(FILE, writer -> {
            writer.startTAG("MapLayerConf");
            writeXML(writer);
            writer.end();
        });
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && ComparatorUtils.equals(reader.getTagName(), "Layer")) {
            // A layer without a name is kept under "". A repeated name replaces the earlier layer
            // but keeps its place in the order.
            String name = reader.getAttrAsString("name", "");
            layers.put(name, (MapTileLayer) reader.readXMLObject(new MapTileLayer()));
        }
    }

    private void writeXML(XMLPrintWriter writer) {
        for (Map.Entry<String, MapTileLayer> entry : layers.entrySet()) {
            writer.startTAG("Layer").attr("name", entry.getKey());
            entry.getValue().writeXML(writer);
            writer.end();
        }
    }
}
