package com.fr.chart.base;

import com.fr.stable.StableUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SVG maps: the built-in and the uploaded folders of the workspace, and the maps read so far by name. */
public class MapSvgXMLHelper {
    private static final MapSvgXMLHelper INSTANCE = new MapSvgXMLHelper();
    private final Map<String, MapSvgAttr> maps = new ConcurrentHashMap<String, MapSvgAttr>();

    public static MapSvgXMLHelper getInstance() {
        return INSTANCE;
    }

    public static String relativeDefaultMapPath() {
        return "assets/map/svg";
    }

    /** Where design_save_svg puts the uploaded maps. */
    public static String relativeCustomMapPath() {
        return "assets/chartmapsvg";
    }

    /** The map of the file: the one registered under its name when that is the same file, else read from it; null when it isn't SVG. */
    public MapSvgAttr readSvgMapAttr(File file) {
        String name = StableUtils.getFileNameWithOutPostfix(file.getName());
        String path = file.getAbsolutePath().substring(new File(WorkContext.getCurrent().getPath()).getAbsolutePath().length());
        MapSvgAttr attr = maps.get(name);
        if (attr == null || !new File(attr.getPath()).equals(new File(path))) {
            attr = new MapSvgAttr(path);
        }
        return attr.getSvgDocument() == null ? null : attr;
    }

    public void pushMapAttr(String name, MapSvgAttr attr) {
        maps.put(name, attr);
    }

    public void removeMapAttr(String name) {
        maps.remove(name);
    }
}
