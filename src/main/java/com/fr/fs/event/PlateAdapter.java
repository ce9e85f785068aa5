package com.fr.fs.event;

/**
 * 平台事件类
 * 
 */
public abstract class PlateAdapter implements PlateListener {

	/**
	 * 当本地服务启动完成后会回调这个方法。
	 */
	public void onAfterStart() {

	}
}
