/*
 * Handles "get_webm" by streaming a resource, read by its web path, to the response with the
 * requested content type, or "video/webm" by default. A path with a ".." segment gets 404 before
 * anything is read. The input stream is closed by try-with-resources, and the output stream is
 * flushed and closed after copying.
 */
package com.fr.chart.web;

import com.fr.base.Utils;
import com.fr.stable.StringUtils;
import com.fr.web.controller.common.ResourceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按路径读取动画视频资源并输出，未指定contentType时默认为video/webm
 */
public class ChartGetWebmAction extends ActionNoSessionCMD {

    @Override
    public String getCMD() {
        return "get_webm";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res,
                          String sessionID) throws Exception {
        String filePath = WebUtils.getHTTPRequestParameter(req, "path");
        // The check runs before the content type is set, so the rejected request only carries the
        // 404 status.
        if (containsParentSegment(filePath)) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String contentType = WebUtils.getHTTPRequestParameter(req, "contentType");
        // An empty or missing contentType parameter falls back to "video/webm".
        if(StringUtils.isEmpty(contentType)) {
        	contentType = "video/webm";
        }
        res.setContentType(contentType);
        // The content type is already set, so the copied bytes go out with it.
        try (InputStream fileStream = ResourceUtils.readResourceByWeb(filePath)) {
            OutputStream outputStream = res.getOutputStream();
            Utils.copyBinaryTo(fileStream, outputStream);

            outputStream.flush();
            outputStream.close();
        }
    }

    /**
     * Splits on / and \ and trims each segment, so "clips/ ../x" returns true. A null path returns
     * false.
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
