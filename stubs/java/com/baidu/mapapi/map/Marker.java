// 替身：百度地图 SDK 的地图标注，remove() 把它从地图上拿掉
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	private final LatLng position;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		// Only the position is kept from the options.
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void remove() {
		map.markers.remove(this);
	}
}
