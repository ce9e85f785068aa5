package com.fr.plugin.chart.type;

import com.fr.general.Inter;

/** The kinds of GIS layer a map chart can use. */
public enum GISLayerType {
    PREDEFINED_LAYER("Fine-Engine_Chart_Predefined_Layer"),
    CUSTOM_TILE_LAYER("Fine-Engine_Chart_Custom_Tile_Layer"),
    CUSTOM_WMS_LAYER("Fine-Engine_Chart_Custom_WMS_Layer"),
    LAYER_NULL("Fine-Engine_Chart_Layer_Null");

    private final String locKey;

    GISLayerType(String locKey) {
        this.locKey = locKey;
    }

    /** The localized label of the kind. */
    public static String getLocString(GISLayerType type) {
        return Inter.getLocText(type.locKey);
    }
}
