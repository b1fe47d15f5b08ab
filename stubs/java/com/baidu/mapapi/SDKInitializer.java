// 替身：百度地图 SDK 的初始化入口；替身地图不需要初始化
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * This is empty, unlike the SDK's initialize, which sets up its map engine.
	 */
	public static void initialize(Context context) {
	}
}
