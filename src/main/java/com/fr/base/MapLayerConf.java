package com.fr.base;

import com.fr.general.ComparatorUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The GIS map layers of the workspace by name, in the order added; kept in resources/map_layers.xml. */
public class MapLayerConf implements XMLReadable {
    public static final String FILE = "resources/map_layers.xml";
    private final File file;
    private final Map<String, MapTileLayer> layers = new LinkedHashMap<String, MapTileLayer>();

    private MapLayerConf(File file) {
        this.file = file;
    }

    /** The current workspace's layers, read from its file the first time. */
    public static synchronized MapLayerConf getInstance() {
        Workspace workspace = WorkContext.getCurrent();
        MapLayerConf conf = (MapLayerConf) workspace.get(MapLayerConf.class);
        if (conf == null) {
            conf = new MapLayerConf(new File(workspace.getPath(), FILE));
            conf.load();
            workspace.put(MapLayerConf.class, conf);
        }
        return conf;
    }

    public synchronized Iterator<Map.Entry<String, MapTileLayer>> layerEntryIterator() {
        return new ArrayList<Map.Entry<String, MapTileLayer>>(layers.entrySet()).iterator();
    }

    public synchronized MapTileLayer getMapLayer(String name) {
        return layers.get(name);
    }

    public synchronized void putMapLayer(String name, MapTileLayer layer) {
        layers.put(name, layer);
        save();
    }

    public synchronized void removeMapLayer(String name) {
        if (layers.remove(name) != null) {
            save();
        }
    }

    /** A new list: callers may add to it. */
    public synchronized List<String> names() {
        return new ArrayList<String>(layers.keySet());
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            XMLableReader reader = XMLableReader.createXMLableReader(in);
            if (reader != null) {
                reader.readXMLObject(this);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            XMLPrintWriter writer = XMLPrintWriter.create(out);
            writer.startTAG("MapLayerConf");
            writeXML(writer);
            writer.end();
            writer.flush();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && ComparatorUtils.equals(reader.getTagName(), "Layer")) {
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
