/*
 * A Weblet that serves a chart template given by path. Each new session reads the chart book from
 * tplPath and wraps it in a ChartSessionIDInfor, together with the template path, the parameter
 * map and the access authentication result. Request handling is delegated to ChartletDealWith.
 */
package com.fr.chart.web;

import com.fr.chart.web.core.ChartIO;
import com.fr.chart.web.core.ChartSessionIDInfor;
import com.fr.chart.web.core.ChartletDealWith;
import com.fr.form.ui.ChartBook;
import com.fr.privilege.authentication.AuthenticationFactory;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.Weblet;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 根据模板路径读取图表的Weblet
 */
public class Chartlet implements Weblet{

	/**
	 * Read when a session is created, so setTplPath affects only sessions created after the call.
	 */
	protected String tplPath;
	
	public Chartlet(String tplPath){
		this.tplPath = tplPath;
	}
	
	public SessionProvider createSessionIDInfor(HttpServletRequest req, String sessionIDInfor, Map parameterMap) throws Exception {
		return new ChartSessionIDInfor(sessionIDInfor, createChart(req),this.tplPath, parameterMap, AuthenticationFactory.exAuth4CommonAccess(req));
	}
	
	public boolean isSessionOccupy(){
        return true;
    }

	public void setTplPath(String tplPath){
		this.tplPath = tplPath;
	}
	
	/**
	 * The parameters passed here are ignored. Parameters reach the session only through
	 * createSessionIDInfor's parameterMap.
	 */
	public void setParameterMap(Map parameterMap) {
	}
	
	@Override
	public void dealWeblet(HttpServletRequest req, HttpServletResponse res)throws Exception{
		ChartletDealWith.dealWithChartlet(req, res, this);
	}
	
	/**
	 * The template is read again from tplPath each time this is called. Subclasses can override it
	 * to supply the book from elsewhere.
	 */
	protected ChartBook createChart(HttpServletRequest req) throws Exception {
		return ChartIO.readChart(this.tplPath);
	}
}
