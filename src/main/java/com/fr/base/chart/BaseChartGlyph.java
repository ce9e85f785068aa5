package com.fr.base.chart;

import com.fr.base.chart.chartdata.CallbackEvent;
import com.fr.base.chart.chartdata.ChartDataParam;
import com.fr.stable.web.Repository;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.RectangularShape;
import java.util.Map;

/**
 * 图表的相关属性从当前的对象读取
 */
public interface BaseChartGlyph extends Glyph {

	/**
	 * 转换为JSONMap以便于前台渲染
	 * @param viewKeys 后台传入的viewKeys(都为空时表示点击刷新按钮)
	 * @param width 图表要显示的宽
	 * @param height 图表要显示的高
	 * @param rep  浏览器的repository对象
	 * @param sessionID session
	 */
	public Map toJSONMap(String[] viewKeys, double width, double height,
						  Repository rep, int sheetIndex, String sessionID);

	/**
	 * 根据联动需要，提供联动属性map
	 * 
	 * @param provider
	 *            联动监听属性
	 * @param vgs
	 *            viewpanes
	 * @param viewKeys
	 *            Views
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @param rep
	 *            Repository
	 * @param sessionID
	 *            SessionID
	 */
	public Map toJSONMap4Change(ChangeConfigProvider provider,
								BaseChartGlyph[] vgs, String[] viewKeys, double width,
								double height, Repository rep, int sheetIndex, String sessionID);

	/**
	 * Draw the glyph at the given location.
	 * 
	 * @param g2d
	 *            the graphics context
	 */
	@Override
	void draw(Graphics g2d, int sessionID);

	/**
	 * Any RectangularShape is accepted; only its frame is given by the type.
	 */
	void setBounds(RectangularShape shape);

	/**
	 * 根据SimpleChartPainter提供联动属性map
	 * 
	 * @param cp
	 *            SimpleChartPainter
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @param rep
	 *            Repository
	 */
	public Map toJSONMap4ChangeModel(BaseChartPainter cp, double width,
									 double height, Repository rep);

	/**
	 * The view key is a single int here, while the toJSONMap methods take an array of string keys.
	 */
	Image toImage(int viewKey, int width, int height);

	/**
	 * Same as the shorter overload, plus a callback event and a data parameter for the render.
	 */
	Image toImage(int viewKey, int width, int height, CallbackEvent callbackEvent,
				  ChartDataParam chartDataParam);

	boolean isRoundBorder();

	void setUseChangeChart(boolean isUseChangeChart);

	void setUseDragRefresh(boolean isDrag);

	void setFontScale(double scale);

	void setChartID(String chartID);
}
