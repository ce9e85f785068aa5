/*
 * Keeps the named map tile layers held by the MapLayerConf singleton and turns them into JSON for
 * a client. Listing and adding both build each entry's JSON through getEntryConfig, while the
 * update methods change a MapTileLayer in place and set its type to tile or WMS, which isTileLayer
 * later reads. getLayerItems appends three localized choice strings after the configured names.
 * getGisLayerType turns a selected name back into a layer type by matching it against those same
 * strings.
 */
package com.fr.plugin.chart.map.server;

import com.fr.base.MapLayerConf;
import com.fr.base.MapTileLayer;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.type.GISLayerType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapLayerConfigManager {

    /**
     * The try wraps the whole loop, so an exception on one entry stops the iteration and the
     * entries built so far are still returned.
     */
    public static JSONArray createMapLayerFolderEntries() {
        JSONArray result = JSONArray.create();
        try {
            Iterator iterator = MapLayerConf.getInstance().layerEntryIterator();

            while (iterator.hasNext()) {
                // The iterator is raw, so the key and value are cast to the String name and the
                // MapTileLayer here.
                Map.Entry item = (Map.Entry) iterator.next();
                MapTileLayer mapTileLayer = (MapTileLayer) item.getValue();
                result.put(getEntryConfig((String) item.getKey(), mapTileLayer));
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return result;
    }
    /**
     * Stores a new, empty MapTileLayer under the given name and returns the same JSON shape that
     * the listing produces for it.
     */
    public static JSONObject addLayerEntry(String layerName) {
        MapTileLayer tileLayer = new MapTileLayer();
        MapLayerConf.getInstance().putMapLayer(layerName, tileLayer);
        return getEntryConfig(layerName, tileLayer);
    }

    public static void removeLayerEntry(String layerName) {
        MapLayerConf.getInstance().removeMapLayer(layerName);
    }

    /**
     * A rename copies the layer and then removes the old one. The clone is stored under newName
     * before oldName is removed; when newName is oldName the clone is kept. An unknown oldName
     * does nothing. If cloning fails, it is only logged and the configuration is left unchanged.
     */
    public static void editLayerEntry(String oldName, String newName) {
        MapLayerConf manager = MapLayerConf.getInstance();
        if (null == manager.getMapLayer(oldName)) {
            return;
        }
        try {
            manager.putMapLayer(newName, manager.getMapLayer(oldName).clone());
            if (!ComparatorUtils.equals(oldName, newName)) {
                manager.removeMapLayer(oldName);
            }
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().info(e.getMessage());
        }
    }

    public static MapTileLayer getMapTileLayer(String layerName) {
        MapLayerConf manager = MapLayerConf.getInstance();
        return manager.getMapLayer(layerName);
    }

    public static String[] getLayerItems() {
        MapLayerConf manager = MapLayerConf.getInstance();
        // The three localized choices are added in this order after the configured names: custom
        // tile, custom WMS, then none.
        List<String> nameList =  manager.names();
        nameList.add(GISLayerType.getLocString(GISLayerType.CUSTOM_TILE_LAYER));
        nameList.add(GISLayerType.getLocString(GISLayerType.CUSTOM_WMS_LAYER));
        nameList.add(GISLayerType.getLocString(GISLayerType.LAYER_NULL));
        return nameList.toArray(new String[0]);
    }

    /**
     * Any name that matches none of the three localized strings, including null or an unknown
     * name, stays PREDEFINED_LAYER. A name equal to the localized custom-WMS string gives
     * CUSTOM_WMS_LAYER. A configured layer whose name equals one of these strings is classified as
     * that choice, not as predefined.
     */
    public static GISLayerType getGisLayerType(String layerName) {
        GISLayerType layerType = GISLayerType.PREDEFINED_LAYER;
        if (isCustomLayer(layerName)) {
            layerType = GISLayerType.CUSTOM_TILE_LAYER;
        } else if (isCustomWmsLayer(layerName)){
            layerType = GISLayerType.CUSTOM_WMS_LAYER;
        } else if (isLayerNull(layerName)){
            layerType = GISLayerType.LAYER_NULL;
        }
        return layerType;
    }

    public static boolean isCustomLayer(String layerName) {
        return ComparatorUtils.equals(layerName, GISLayerType.getLocString(GISLayerType.CUSTOM_TILE_LAYER));
    }

    public static boolean isCustomWmsLayer(String layerName) {
        return ComparatorUtils.equals(layerName, GISLayerType.getLocString(GISLayerType.CUSTOM_WMS_LAYER));
    }

    public static boolean isLayerNull(String layerName) {
        return ComparatorUtils.equals(layerName, GISLayerType.getLocString(GISLayerType.LAYER_NULL));
    }

    public static boolean isTileLayer(MapTileLayer mapTileLayer) {
        // Only the TILE_LAYER type gives true, so a layer set up through updateWmsLayers reports
        // false.
        return ComparatorUtils.equals(mapTileLayer.getType(), MapTileLayer.TILE_LAYER);
    }

    /**
     * Copies every WMS sub-layer with its on/off flag, unlike getWmsLayerArray, which keeps only
     * the enabled names. For example, {a:true, b:false} becomes the object {a:true, b:false} here
     * but the array ["a"] there.
     */
    private static JSONObject getWmsLayers(MapTileLayer mapTileLayer) throws JSONException {
        Map<String, Boolean> wmsLayers = mapTileLayer.getWMSLayers();
        JSONObject layers = JSONObject.create();
        for (Map.Entry<String, Boolean> entry : wmsLayers.entrySet()) {
            layers.put(entry.getKey(), entry.getValue());
        }
        return layers;
    }

    public static JSONArray getWmsLayerArray(MapTileLayer mapTileLayer) {
        Map<String, Boolean> wmsLayers = mapTileLayer.getWMSLayers();
        JSONArray layersArray = JSONArray.create();
        for (Map.Entry<String, Boolean> entry : wmsLayers.entrySet()) {
            if(entry.getValue()) {
                layersArray.put(entry.getKey());
            }
        }
        return layersArray;
    }

    /**
     * The url field is shared by both layer kinds, and only the type decides which kind the layer
     * is afterwards.
     */
    public static void updateTileLayer(String url, String attribution, MapTileLayer mapTileLayer) {
        mapTileLayer.setType(MapTileLayer.TILE_LAYER);
        mapTileLayer.setUrl(url);
        mapTileLayer.setAttribution(attribution);
    }

    public static void updateWmsLayers(String url, HashMap<String, Boolean> wmsLayers, MapTileLayer mapTileLayer) {
        mapTileLayer.setType(MapTileLayer.WMS_LAYER);
        mapTileLayer.setUrl(url);
        mapTileLayer.setWmsLayers(wmsLayers);
    }

    public static JSONObject getEntryConfig(String name, MapTileLayer mapTileLayer) {
        JSONObject entryItem = JSONObject.create();
        try {
            // The puts are chained, so a failure partway leaves the earlier keys in place. If
            // getWmsLayers throws, the returned object has name through layerURL but no "layers".
            entryItem.put("name", name)
                    .put("isTileLayer", isTileLayer(mapTileLayer))
                    .put("attribution", mapTileLayer.getAttribution())
                    .put("layerURL", mapTileLayer.getUrl())
                    .put("layers", getWmsLayers(mapTileLayer));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return entryItem;
    }
}
