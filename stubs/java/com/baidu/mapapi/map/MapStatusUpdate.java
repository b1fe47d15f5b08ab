// 替身：百度地图 SDK 的地图状态变更（只有中心点）
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	public final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
