// 替身：百度地图 SDK 的初始化入口，只记下已初始化
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
