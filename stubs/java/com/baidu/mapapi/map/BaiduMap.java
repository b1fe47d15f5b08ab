// 替身：百度地图 SDK 的地图对象，不绘制，只保存标注和标注点击监听
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener onMarkerClickListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap() {
	}

	/** 本替身只有一种底图 */
	public void setMapType(int type) {
	}

	/** 本替身不画我的位置和地图中心 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	/**
	 * Ignored; this view never moves, unlike Baidu's animated pan.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
	}

	/**
	 * Returns Marker; Baidu's addOverlay returns Overlay.
	 */
	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** 地图上现有的标注，按添加顺序（替身专有，供测试查找） */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** 点击一个标注（替身专有，相当于用户点了地图上的标注） */
	public boolean performMarkerClick(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}
}
