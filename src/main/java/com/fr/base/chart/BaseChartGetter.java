/*
 * Abstract source of chart type lists. Its static helpers look up an implementation registered
 * with StableFactory under XML_TAG and delegate to it, returning an empty array when none is
 * registered.
 */
package com.fr.base.chart;

import com.fr.stable.bridge.StableFactory;

/**
 * 获取所有图表的接口。
 */
public abstract class BaseChartGetter {

	public static final String XML_TAG = "BaseChartGetter";

	

	/**
	 * 得到实现所有图表的一个对象
	 */
	private static BaseChartGetter initAGetter() {
		// The lookup runs again on every static call, because no instance is kept here.
		return (BaseChartGetter) StableFactory.getMarkedInstanceObjectFromClass(XML_TAG, BaseChartGetter.class);
	}


	public static final BaseChart[] getStaticChartTypes(String plotID) {
		BaseChartGetter getter = initAGetter();
		return getter == null ? new BaseChart[0] : getter.getChartTypes(plotID);
	}

	/**
	 * 根据plot的类型得到其所有的图表
	 */
	public abstract BaseChart[] getChartTypes(String plotID);


	public static final BaseChartNameID[] getStaticAllChartBaseNames() {
		BaseChartGetter getter = initAGetter();
		return getter == null ? new BaseChartNameID[0] : getter.getAllChartBaseNames();
	}

	/**
	 * 得到所有的图表及其相应的id
	 */
	public abstract BaseChartNameID[] getAllChartBaseNames();
}
