// 替身：百度导航 SDK 的导航管理器，只记下导航是否已由 BNBaiduUtils 初始化
package com.baidu.navisdk.adapter;

public class BaiduNaviManager {
	private static boolean naviInited;

	public static void init() {
		naviInited = true;
	}

	public static boolean isNaviInited() {
		return naviInited;
	}
}
