/*
 * Handles "design_save_svg" by saving the request body as an SVG map file under /assets. It then
 * registers a MapSvgAttr for the file with MapSvgXMLHelper, keyed by the file name without its
 * extension. The target path is rebuilt from the part of filePath that starts at "chartmapsvg",
 * and a path with a ".." segment is dropped without a response.
 */
package com.fr.chart.web;

import com.fr.chart.base.MapSvgAttr;
import com.fr.chart.base.MapSvgXMLHelper;
import com.fr.general.http.HttpClient;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.stable.StableUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 保存上传的svg地图
 */
public class ChartSaveSvgAction extends ActionNoSessionCMD {
    public ChartSaveSvgAction() {
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionIDInfor) throws Exception {
        String path = WebUtils.getHTTPRequestParameter(req, "filePath");
        // For example, "x/chartmapsvg/china.svg" becomes "/assets/chartmapsvg/china.svg". If
        // "chartmapsvg" is absent, indexOf returns -1 and substring throws.
        path = "/assets/" + path.substring(path.indexOf("chartmapsvg"));
        if (hasParentSegment(path)) {
            return;
        }
        InputStream input = HttpClient.getInputStream(req);
        ResourceIOUtils.write(path, input);
        String[] strings = StableUtils.pathSplit(path);
        String fileName = StableUtils.getFileNameWithOutPostfix(strings[strings.length - 1]);
        // In the example above the map attributes are registered under "china".
        MapSvgXMLHelper.getInstance().pushMapAttr(fileName, new MapSvgAttr(path));
        input.close();
    }

    public String getCMD() {
        return "design_save_svg";
    }

    /**
     * Splits on both forward and back slashes and trims each segment, so "a/ ../b" and "a\..\b"
     * both count as having a parent segment.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }
}
