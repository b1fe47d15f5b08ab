// 替身：百度地图 SDK 的标注图标工厂
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	/**
	 * Ignores the bitmap, unlike Baidu's.
	 */
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor();
	}
}
