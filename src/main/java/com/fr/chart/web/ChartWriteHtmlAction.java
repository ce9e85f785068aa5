/*
 * Handles "writer_out_html" by copying a fixed set of entries from the chart source stored for the
 * requested chartID into a JSON object and writing it out. The session lookup only decides between
 * an error and a response. The source itself is fetched with the raw sessionIDInfor string as
 * received.
 */
package com.fr.chart.web;

import com.fr.base.FRContext;
import com.fr.base.chart.ChartWebSource;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChartWriteHtmlAction extends ActionNoSessionCMD {
	
    public ChartWriteHtmlAction(){

    }

    public String getCMD(){
        return "writer_out_html";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionIDInfor) throws Exception {
        TemplateSessionIDInfo ti = (TemplateSessionIDInfo)SessionPoolManager.getSessionIDInfor(sessionIDInfor, TemplateSessionIDInfo.class);
        if (ti == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionIDInfor + "\" time out.");
        } else{
        	String chartId = WebUtils.getHTTPRequestParameter(req, "chartID");
        	// chartID comes from the request and is echoed back in the response.
        	Object obj = ChartWebSource.getChartSource(sessionIDInfor, chartId);
            JSONObject ja = readAttrFromMap(obj, chartId);
        	
        	PrintWriter writer = WebUtils.createPrintWriter(res);  
	        writer.print(ja);  
	        writer.flush();  
	        writer.close();  
        }
        
    }
    
    /**
     * A null source gives an empty JSON object. A source that is not a Map throws
     * ClassCastException at the cast, outside the try block.
     */
    private JSONObject readAttrFromMap(Object obj, String chartId) {
    	Map map = (Map)obj;
    	JSONObject ja = new JSONObject();
    	if (map != null) {
    		// An exception from any put is logged and stops further copying, so the response keeps
    		// only the keys added before it.
    		try {
    			ja.put("chartAttr", map.get("chartAttr"));
    			ja.put("dependence", map.get("dependence"));
    			ja.put("autoRefreshTime", map.get("autoRefreshTime"));
    			ja.put("actionModel", map.get("actionModel"));
    			ja.put("chartID", chartId);
    			ja.put("canvasInfo", map.get("canvasInfo"));
    			ja.put("canvasCount", map.get("canvasCount"));
    			ja.put("sheetIndex", map.get("sheetIndex"));
    			ja.put("ecName", map.get("ecName"));
    			ja.put("wrapperName", map.get("wrapperName"));

                ja.put("jsOptions", map.get("jsOptions"));
                ja.put("requiredJS", map.get("requiredJS"));
                ja.put("requiredCSS", map.get("requiredCSS"));
    		} catch (Exception e) {
    			FRContext.getLogger().error(e.getMessage(), e);
    		}
    	}
    	return ja;
    }

}
