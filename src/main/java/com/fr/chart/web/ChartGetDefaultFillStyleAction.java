/*
 * Handles "chart_get_style". It decodes a preset style name, looks it up in ChartPreStyleConfig,
 * converts the matching ChartColorMatching into a fill style, and writes it to the response as
 * JSON. An unknown name or a null preset ends the request without writing a body.
 */
package com.fr.chart.web;

import com.fr.base.ChartColorMatching;
import com.fr.base.ChartPreStyleConfig;
import com.fr.chart.base.ChartUtils;
import com.fr.stable.CodeUtils;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 取Js要求的默认配色
 * 
 */
public class ChartGetDefaultFillStyleAction extends ActionNoSessionCMD {
	public void actionCMD(HttpServletRequest req, HttpServletResponse res,
			String sessionID) throws Exception {
		// The parameter arrives in the CJK encoding and is decoded before lookup, so names with
		// Chinese characters match the config.
		String styleName = CodeUtils.cjkDecode(WebUtils.getHTTPRequestParameter(
				req, "fillStyleName"));

		// Checks containsName first, so getPreStyle is only called for names that are already
		// configured.
		if (ChartPreStyleConfig.getInstance().containsName(styleName)) {
			ChartColorMatching cce = (ChartColorMatching) ChartPreStyleConfig
					.getInstance().getPreStyle(styleName);
			if (cce != null) {
				// The session info may be null when the session is unknown. It is handed to
				// RepositoryDeal as it is.
				TemplateSessionIDInfo tempInfo = (TemplateSessionIDInfo) SessionPoolManager
						.getSessionIDInfor(sessionID,
								TemplateSessionIDInfo.class);

				RepositoryDeal repo = new RepositoryDeal(req, tempInfo, 96);
				PrintWriter writer = WebUtils.createPrintWriter(res);
				// ChartUtils turns the color matching into an attribute fill style, and its JSON
				// form is built against the repository made above.
				writer.print(ChartUtils.chartColorMatching2AttrFillStyle(cce)
						.toJSONObject(repo));
				writer.flush();
				writer.close();
			}
		}
	}

	public String getCMD() {
		return "chart_get_style";
	}
}
