/*
 * Stores API keys for Baidu and Google map services in a shared, lazily created instance and turns
 * the active key into a script tag for the page. The gisType flag chooses which provider's script
 * is built. Each key is used once: building its script clears the key, so later calls return empty
 * until a key is set again.
 */
package com.fr.base.chart;

import com.fr.stable.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储gis图的Key，及获取对应script
 */
public class GisMapManager {

	private static final String BAIDU = "baiduKey";
	private static final String GOOGLE = "googleKey";
	private static GisMapManager manager = null;

	/**
	 * Both entries are seeded here, so the containsKey checks in the setters always pass and the
	 * getters never fall back to EMPTY.
	 */
	private Map gisMapKeys = new HashMap() {
		{
			put(GisMapManager.BAIDU, "");
			put(GisMapManager.GOOGLE, "");
		}
	};
	private boolean gisType = true; // 标示当前的可用gis图

	public static GisMapManager getInstance() {
		if (manager == null) {
			manager = new GisMapManager();
		}
		return manager;
	}

	private String getBaiduKey() {
		return gisMapKeys.containsKey(BAIDU) ? (String) gisMapKeys.get(BAIDU)
				: StringUtils.EMPTY;
	}

	public void setBaiduKey(String key) {
		if (gisMapKeys.containsKey(BAIDU)) {
			gisMapKeys.put(BAIDU, key);
		}
	}

	private String getGoogleKey() {
		return gisMapKeys.containsKey(GOOGLE) ? (String) gisMapKeys.get(GOOGLE)
				: StringUtils.EMPTY;
	}

	public void setGoogleKey(String key) {
		if (gisMapKeys.containsKey(GOOGLE)) {
			gisMapKeys.put(GOOGLE, key);
		}
	}

	public String getBaiduSource() {
		String key = getBaiduKey();
		if (!StringUtils.isBlank(key) && gisType) {
			String url = "http://api.map.baidu.com/api?v=2.0&ak=" + key;
			String returnStr = "<script type=\"text/javascript\" src=\""
					+ url + "\"></script>";
			setBaiduKey(StringUtils.EMPTY);
			return returnStr;
		}
		return StringUtils.EMPTY;
	}

	public String getGoogleSource() {
		String key = getGoogleKey();
		if (!StringUtils.isBlank(key) && !gisType) {
			String url = "http://maps.googleapis.com/maps/api/js?key=" + key
					+ "&sensor=false";
			String returnStr = "<script type=\"text/javascript\" src=\""
					+ url + "\"></script>";
			setGoogleKey(StringUtils.EMPTY);
			return returnStr;
		}
		return StringUtils.EMPTY;
	}

	/**
	 * true selects the Baidu script and false selects the Google script.
	 */
	public void setGisType(boolean gisType) {
		this.gisType = gisType;
	}
}
