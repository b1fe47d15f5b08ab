// 替身：百度地图 SDK 的标注选项（只保存位置）
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
	LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	/**
	 * Dropped; Baidu keeps it for getExtraInfo.
	 */
	public MarkerOptions extraInfo(Bundle extraInfo) {
		return this;
	}
}
