/*
 * Handles "save_export_image". It passes the request's imageString and chartID, together with the
 * session info string, to VanChartAttrHelper to be added as an embedded image for that chart.
 * Nothing is written to the response.
 */
package com.fr.chart.web;

import com.fr.plugin.chart.VanChartAttrHelper;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChartSaveImageAction extends ActionNoSessionCMD {
	
    public ChartSaveImageAction(){

    }

    public String getCMD(){
        return "save_export_image";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionIDInfor) throws Exception {
    	String imageString = WebUtils.getHTTPRequestParameter(req, "imageString");
    	String chartID = WebUtils.getHTTPRequestParameter(req, "chartID");
        VanChartAttrHelper.addImageAsEmbWithID(chartID, sessionIDInfor, imageString);
    }

}
