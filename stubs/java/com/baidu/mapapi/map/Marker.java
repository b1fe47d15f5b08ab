// 替身：百度地图 SDK 的地图标注，remove() 把它从地图上拿掉
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	private final MarkerOptions options;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public Bundle getExtraInfo() {
		return options.extraInfo;
	}

	public void remove() {
		map.markers.remove(this);
	}
}
