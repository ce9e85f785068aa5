/*
 * Handles "map_getsvg" by loading a named SVG map. It looks first in the workspace's default map
 * folder and then in the custom map folder. A candidate file is accepted only if it exists and its
 * normalized path stays inside that folder. Desktop clients get the SVG document serialized as
 * XML. Mobile clients get JSON from dealMobile, with the map image in Base64 and the shape paths.
 * Every failure along the way returns with an empty response.
 */
package com.fr.chart.web;

import com.fr.base.Base64;
import com.fr.base.FRContext;
import com.fr.chart.base.ColorSelect4Shape;
import com.fr.chart.base.MapSvgAttr;
import com.fr.chart.base.MapSvgXMLHelper;
import com.fr.chart.chartglyph.MapPlotGlyph;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.CodeUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.web.Device;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;
import com.fr.workspace.WorkContext;

import java.awt.Image;
import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JPanel;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * 读取地图svg文件，先查系统自带路径，再查用户自定义路径
 */
public class ChartGetSvgAction extends ActionNoSessionCMD {

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID)
            throws Exception {

        // The map name is CJK-decoded and used as a file name with ".svg" appended.
        String mapName = CodeUtils.cjkDecode(WebUtils.getHTTPRequestParameter(req, "mapName"));
        String workPath = WorkContext.getCurrent().getPath();
        String mapPath = StableUtils.pathJoin(new String[]{workPath,
                MapSvgXMLHelper.relativeDefaultMapPath(), mapName + ".svg"});
        File file = new File(mapPath);
        // Falls back to the custom folder when the default file is missing or resolves outside the
        // default folder. For example, a mapName of "../x" normalizes out of the folder and is
        // rejected there too.
        if (!file.exists() || !isInFolder(file, workPath, MapSvgXMLHelper.relativeDefaultMapPath())) {
            // 先将路径修正为自定义路径，若仍不存在直接返回
            mapPath = StableUtils.pathJoin(new String[]{workPath,
                    MapSvgXMLHelper.relativeCustomMapPath(), mapName + ".svg"});
            file = new File(mapPath);
            // When neither folder yields a usable file, the request ends without writing anything.
            if (!file.exists() || !isInFolder(file, workPath, MapSvgXMLHelper.relativeCustomMapPath())) {
                return;
            }
        }

        // A file that cannot be read as map attributes also ends the request with no body.
        MapSvgAttr maa = MapSvgXMLHelper.getInstance().readSvgMapAttr(file);
        if (maa == null) {
            return;
        }

        // The branch depends on the device. The mobile path returns here, so the XML serialization
        // below only runs for other devices.
        Device device = WebUtils.getDevice(req);
        if (device.isMobile()) {
            dealMobile(req, res, mapName, maa, device);
            return;
        }

        PrintWriter writer = WebUtils.createPrintWriter(res);
        DOMSource src = new DOMSource(maa.getSvgDocument());
        StreamResult out = new StreamResult(writer);

        try {
            // newTransformer with no stylesheet gives an identity transform, which copies the DOM
            // as XML into the writer.
            Transformer trans = TransformerFactory.newInstance().newTransformer();
            try {
                // Transform errors are only logged, so the client may receive partial or empty
                // XML.
                trans.transform(src, out);
            } catch (TransformerException e) {
                FRContext.getLogger().error(e.getMessage());
            }
        } catch (TransformerConfigurationException e) {
            FRContext.getLogger().error(e.getMessage());

        }
        writer.close();
        writer.flush();
    }

    /**
     * Builds the mobile JSON: mapName, an imageBounds array with one entry holding the image size
     * and its PNG in Base64, and versionid 1. MapPlotGlyph.putPathMap2Json then adds the shape
     * paths.
     */
    private void dealMobile(HttpServletRequest req, HttpServletResponse res, String mapName,
                            MapSvgAttr maa, Device device) throws Exception {
        JSONObject json = new JSONObject();
        CodeUtils.cjkDecode(WebUtils.getHTTPRequestParameter(req, "storedID"));

        // Without a map image, nothing is written.
        if (maa.getMapImage() == null) {
            return;
        }

        Image image = maa.getMapImage();
        // The JPanel serves as the ImageObserver. AWT returns -1 for a dimension that is not yet
        // known.
        JPanel p = new JPanel();
        int w = image.getWidth(p);
        int h = image.getHeight(p);
        ColorSelect4Shape cs4Shape = new ColorSelect4Shape();
        cs4Shape.makesureImage(image);

        JSONArray imgArray = new JSONArray();
        JSONObject currentImg = new JSONObject();
        currentImg.put("mapName", mapName);
        currentImg.put("mapWidth", w);
        currentImg.put("mapHeight", h);
        currentImg.put("img", Base64.encode(image, "png"));
        imgArray.put(currentImg);
        json.put("mapName", mapName);
        json.put("imageBounds", imgArray);
        json.put("versionid", 1);

        MapPlotGlyph.putPathMap2Json(device, maa, dealShapePaths(maa, cs4Shape), json);

        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.print(json);
        writer.flush();
        writer.close();
    }

    /**
     * Copies each shape name from the attribute's iterator to its shape value in a new raw
     * HashMap. The keys are cast to String.
     */
    private HashMap dealShapePaths(MapSvgAttr maa, ColorSelect4Shape cs4Shape) {
        HashMap path = new HashMap();
        Iterator it = maa.shapeValuesIterator();
        while (it.hasNext()) {
            String s = (String) it.next();
            path.put(s, maa.getShapeValue(s));
        }
        return path;
    }

    /** Whether the file lies inside the map folder of the workspace (a name with ".." segments may lead out of it). */
    private static boolean isInFolder(File file, String workPath, String folder) {
        // Both paths are made absolute and normalized. Path.startsWith compares whole name
        // elements, so "/w/maps2/a.svg" does not count as inside "/w/maps".
        return file.toPath().toAbsolutePath().normalize().startsWith(new File(workPath, folder).toPath().toAbsolutePath().normalize());
    }

    @Override
    public String getCMD() {
        return "map_getsvg";
    }

}
