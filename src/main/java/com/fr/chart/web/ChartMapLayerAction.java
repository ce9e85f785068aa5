/*
 * A web command, needing no session, that writes the map layer folder entries straight to the
 * response and then closes the writer.
 */
package com.fr.chart.web;

import com.fr.plugin.chart.map.server.MapLayerConfigManager;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The GIS map layers the server holds, as JSON from MapLayerConfigManager.
 */
public class ChartMapLayerAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        // The command string this action answers to.
        return "map_layer_entries";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.print(MapLayerConfigManager.createMapLayerFolderEntries());
        // Flushes before closing so the whole entry text is written out.
        writer.flush();
        writer.close();
    }
}
