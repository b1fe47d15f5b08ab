// 替身：百度地图 SDK 的地图状态变更（本替身不移动地图）
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	MapStatusUpdate() {
	}
}
