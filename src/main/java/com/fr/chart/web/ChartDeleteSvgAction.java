/*
 * Handles "delete_svg". It moves the named SVG map file to the workspace trash and, if that
 * succeeds, removes the stored map attributes keyed by the file's base name. The client always
 * gets the text "true" or "false". A path with a ".." segment is treated as a failure before the
 * trash operation is tried.
 */
package com.fr.chart.web;

import com.fr.base.io.FileAssistUtilsOperator;
import com.fr.chart.base.MapSvgXMLHelper;
import com.fr.stable.StableUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;
import com.fr.workspace.WorkContext;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 将svg地图文件移入回收站，成功后移除对应的地图属性
 *
 */
public class ChartDeleteSvgAction extends ActionNoSessionCMD {
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID)
            throws Exception {
        String filePath = WebUtils.getHTTPRequestParameter(req, "file_path");

        // Because of short-circuit evaluation, moveToTrash is never called for a path containing
        // "..", and isSuccess is then false.
        boolean isSuccess = !containsParentSegment(filePath)
                && ((FileAssistUtilsOperator) WorkContext.getCurrent().get(FileAssistUtilsOperator.class))
                .moveToTrash(filePath);
        if (isSuccess) {
            // The attribute key is the last path element without its postfix. For
            // "maps/custom/world.svg", that gives "world.svg" and then "world".
            String[] filePathes = StableUtils.pathSplit(filePath);
            String fileName = filePathes[filePathes.length - 1];
            fileName = StableUtils.getFileNameWithOutPostfix(fileName);
            MapSvgXMLHelper.getInstance().removeMapAttr(fileName);
        }

        // The response body is the boolean as text, "true" or "false", written in UTF-8.
        PrintWriter writer = WebUtils.createPrintWriter(res, "UTF-8");
        writer.print(isSuccess);
        writer.flush();
        writer.close();
    }

    @Override
    public String getCMD() {
        return "delete_svg";
    }

    /**
     * Splits on both / and \ and trims each part, so "a/ ../b" and "a\..\b" both return true. A
     * null path returns false.
     */
    private static boolean containsParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }

}
