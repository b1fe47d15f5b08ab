/*
 * Hands a map request to whatever app handles geo: URIs, using the last position from
 * MainApplication as the URI coordinates and the car park as the q query. A lazily created single
 * instance calls BaiduNaviManager.init in its constructor, so that runs once, on the first
 * getInstance.
 */
package com.valnenia.blf.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.valnenia.blf.MainApplication;

/**
 * 导航工具：把路线（起点为最后一次定位，终点为车场）以 geo: 地址交给手机上的地图应用导航
 */
public class BNBaiduUtils {
	private static BNBaiduUtils instance;

	private BNBaiduUtils() {
		BaiduNaviManager.init();
	}

	public static BNBaiduUtils getInstance() {
		if (instance == null) {
			instance = new BNBaiduUtils();
		}
		return instance;
	}

	/**
	 * 导航到车场
	 * @param lon 车场经度
	 * @param lat 车场纬度
	 */
	public void routeplanToNavi(double lon, double lat, Activity activity) {
		// geo:起点纬度,起点经度?q=终点纬度,终点经度
		Uri uri = Uri.parse("geo:" + MainApplication.getLatitude() + "," + MainApplication.getLongitude()
				+ "?q=" + lat + "," + lon);
		// The URI above puts latitude before longitude, so lon 116.4 and lat 39.9 give
		// ?q=39.9,116.4; ACTION_VIEW lets the system choose the map app.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
