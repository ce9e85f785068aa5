/*
 * Exercises the map layer settings: adding, updating, renaming and removing named layers, then
 * reading them back after switching again to the same folder, which is expected to reload them
 * from the saved file. The first test builds one tile layer and one WMS layer, renames the tile
 * layer and removes a third. The others check that a same-name edit keeps the layer and that the
 * chooser list appends three fixed options without storing them.
 */
package com.fr.plugin.chart.map.server;

import com.fr.base.MapLayerConf;
import com.fr.base.MapTileLayer;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.type.GISLayerType;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MapLayerConfigManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void workspace() {
        // Each test gets its own empty folder, so no layers exist at the start.
        WorkContext.switchTo(new Workspace(tmp.getRoot().getPath()));
    }

    @Test
    public void layersAreAddedRenamedRemovedAndKeptInTheWorkspace() {
        JSONObject entry = MapLayerConfigManager.addLayerEntry("osm");
        assertEquals("osm", entry.getString("name"));
        // A new entry is reported as a tile layer until it is updated as WMS.
        assertTrue(entry.getBoolean("isTileLayer"));
        MapTileLayer osm = MapLayerConfigManager.getMapTileLayer("osm");
        MapLayerConfigManager.updateTileLayer("http://tiles/{z}/{x}/{y}.png", "OSM", osm);
        MapLayerConfigManager.addLayerEntry("wms");
        LinkedHashMap<String, Boolean> sub = new LinkedHashMap<String, Boolean>();
        sub.put("roads", true);
        sub.put("rivers", false);
        // The insertion-ordered map pairs each sublayer with whether it is selected; after the
        // reload only the selected one, roads, is listed by getWmsLayerArray, while rivers keeps
        // its false flag in the entry JSON.
        MapLayerConfigManager.updateWmsLayers("http://wms", sub, MapLayerConfigManager.getMapTileLayer("wms"));
        MapLayerConfigManager.editLayerEntry("osm", "street");   // the rename stores the (updated) layer again
        // Renaming a name that was never added is expected to do nothing, leaving two entries
        // after the reload.
        MapLayerConfigManager.editLayerEntry("missing", "x");
        MapLayerConfigManager.addLayerEntry("gone");
        // A layer added and then removed must not reappear after the reload.
        MapLayerConfigManager.removeLayerEntry("gone");

        WorkContext.switchTo(new Workspace(tmp.getRoot().getPath()));   // a fresh workspace reads the file
        // The entries come back as wms first and street second, so the renamed layer, stored
        // again, now follows the layer added after it.
        JSONArray entries = MapLayerConfigManager.createMapLayerFolderEntries();
        assertEquals(2, entries.length());
        assertEquals("wms", entries.getJSONObject(0).getString("name"));
        JSONObject street = entries.getJSONObject(1);
        assertEquals("street", street.getString("name"));
        assertEquals("OSM", street.getString("attribution"));
        assertEquals("http://tiles/{z}/{x}/{y}.png", street.getString("layerURL"));
        MapTileLayer wms = MapLayerConfigManager.getMapTileLayer("wms");
        assertFalse(MapLayerConfigManager.isTileLayer(wms));
        assertFalse(entries.getJSONObject(0).getJSONObject("layers").getBoolean("rivers"));
        assertEquals("[\"roads\"]", MapLayerConfigManager.getWmsLayerArray(wms).toString());
        // The old name no longer resolves once the rename has been stored.
        assertNull(MapLayerConfigManager.getMapTileLayer("osm"));
    }

    @Test
    public void editKeepingTheNameKeepsTheLayer() {
        MapLayerConfigManager.addLayerEntry("osm");
        MapLayerConfigManager.updateTileLayer("http://tiles", "OSM", MapLayerConfigManager.getMapTileLayer("osm"));
        // Editing to the same name must not drop the layer or its URL from the saved settings.
        MapLayerConfigManager.editLayerEntry("osm", "osm");

        WorkContext.switchTo(new Workspace(tmp.getRoot().getPath()));
        assertEquals("http://tiles", MapLayerConfigManager.getMapTileLayer("osm").getUrl());
    }

    @Test
    public void layerItemsEndWithTheThreeOptionsAndLeaveTheSettingsAlone() {
        MapLayerConfigManager.addLayerEntry("osm");
        // The configured name comes first, then the three fixed options in a set order.
        String[] items = MapLayerConfigManager.getLayerItems();
        assertEquals(Arrays.asList("osm", "Custom tile layer", "Custom WMS layer", "No layer"), Arrays.asList(items));
        // Asking twice still gives four items and the stored names hold only osm, so the options
        // are added to each returned array, not saved.
        assertEquals(4, MapLayerConfigManager.getLayerItems().length);
        assertEquals(Arrays.asList("osm"), MapLayerConf.getInstance().names());

        // A configured name maps to the predefined kind, and each fixed option, taken by its
        // position in the list, maps to its own kind.
        assertEquals(GISLayerType.PREDEFINED_LAYER, MapLayerConfigManager.getGisLayerType("osm"));
        assertEquals(GISLayerType.CUSTOM_TILE_LAYER, MapLayerConfigManager.getGisLayerType(items[1]));
        assertEquals(GISLayerType.CUSTOM_WMS_LAYER, MapLayerConfigManager.getGisLayerType(items[2]));
        assertEquals(GISLayerType.LAYER_NULL, MapLayerConfigManager.getGisLayerType(items[3]));
    }
}
