/*
 * Receives requests for the "chartrelate" operation and dispatches them by cmd to one of six chart
 * actions, after a license check for interactive charts. The action instances are created once per
 * service and reused for every request it processes.
 */
package com.fr.chart.web;

import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.license.exception.RegistEditionException;
import com.fr.license.function.VT4FR;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.fun.Service;
import com.fr.stable.web.RequestCMDReceiver;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 用于 处理内置图表 发过来图表提交生成方案的 Http请求.
 *
 */
@EnableMetrics
public class ChartRelateService implements Service {

	/**
	 * These are the candidates that dealForActionCMD matches against the incoming cmd.
	 */
	private RequestCMDReceiver actions[] = {
	        new ChartPopIframeAction(),
            new ChartMapLayerAction(),
            new ChartGetSvgAction(),
            new ChartWidgetAutoRefreshAction(),
            new ChartSaveSvgAction(),
            new ChartDeleteSvgAction()
    };

	public ChartRelateService(){

	}

	public String actionOP() {
		return "chartrelate";
	}

    @Focus(id="com.fr.chart.relative",text="FR-Engine_Interactive-chart", source = Original.EMBED)
	public void process(HttpServletRequest req, HttpServletResponse res,
			String op, String cmd) throws Exception {
        // The check runs before dispatch, so an unsupported edition throws RegistEditionException
        // for every cmd.
        if (!VT4FR.InteractiveChart.isSupport()) {
            throw new RegistEditionException(VT4FR.InteractiveChart);
        }
		WebActionsDispatcher.dealForActionCMD(req, res, cmd, actions);
	}
}
