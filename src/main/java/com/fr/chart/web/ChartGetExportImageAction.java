/*
 * Handles "export_image" by rendering one chart glyph to PNG and streaming the bytes. It reuses a
 * chart painter already cached for the export session when one exists, and otherwise has
 * ChartPainetrUtils build one at the requested size. The chosen glyph is switched into export mode
 * and given the request locale before rendering.
 */
package com.fr.chart.web;

import com.fr.base.Utils;
import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.ChartWebSource;
import com.fr.plugin.chart.ToJSONHelper;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.core.utils.ChartPainetrUtils;
import com.fr.web.utils.WebUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChartGetExportImageAction extends ActionNoSessionCMD {

    public String getCMD() {

        return "export_image";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        // The export session and chart id come from the request parameters, not from the sessionID
        // argument.
        String exportSessionID = WebUtils.getHTTPRequestParameter(req, "exportSessionID");
        String exportChartId = WebUtils.getHTTPRequestParameter(req, "exportChartID");

        // width, height and index are all required. Each is turned into an int with
        // Number.intValue, so fractional parts are dropped.
        int width = Utils.string2Number(WebUtils.getHTTPRequestParameter(req, "width")).intValue();
        int height = Utils.string2Number(WebUtils.getHTTPRequestParameter(req, "height")).intValue();
        int index = Utils.string2Number(WebUtils.getHTTPRequestParameter(req, "index")).intValue();

        // This session info is only used to work out the locale for the export event.
        TemplateSessionIDInfo resource = (TemplateSessionIDInfo) SessionPoolManager.getSessionIDInfor(exportSessionID, TemplateSessionIDInfo.class);
        VanChartGlyph glyph;

        // exportChartID must contain "__index__", or substring(0, -1) throws. For "abc__index__2",
        // the cache key becomes "ChartPainter__abc".
        String chartID = "ChartPainter__" + exportChartId.substring(0, exportChartId.indexOf("__index__"));
        // Takes the cached painter when the session already holds this key; otherwise a painter is
        // created from the full export id at the requested size. In both cases the glyph at index
        // is used.
        if (ChartWebSource.containsChartSource(exportSessionID, chartID)) {
            BaseChartPainter basePainter = ChartWebSource.getChartPainter(exportSessionID, chartID);
            glyph = (VanChartGlyph) basePainter.getGlyph(index);
        } else {
            BaseChartPainter basePainter = ChartPainetrUtils.getChartPainter(exportChartId, width, height, exportSessionID, req, res);
            glyph = (VanChartGlyph) basePainter.getGlyph(index);
        }
        // 图片导出
        glyph.setExport(true);
        glyph.getImageManager().getExportImageEvent().setLocale(ToJSONHelper.getLocale(resource, req));
        BufferedImage image = (BufferedImage) glyph.toImage(width, height, 96);
        // The PNG is encoded into memory first, and the content type is set before the body is
        // written.
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();

        ImageIO.write(image, "png", ImageIO.createImageOutputStream(byteout));

        res.setContentType("image/png");
        ServletOutputStream sos = res.getOutputStream();
        sos.write(byteout.toByteArray());
        sos.flush();
        sos.close();
    }
}
