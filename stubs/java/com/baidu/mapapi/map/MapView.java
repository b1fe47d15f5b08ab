// 替身：百度地图 SDK 的地图控件，一个空白的 FrameLayout，地图数据在 getMap() 里
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	/**
	 * Only the layout constructor exists; the SDK also has MapView(Context).
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 本替身没有缩放按钮 */
	public void showZoomControls(boolean show) {
	}

	/** 本替身没有要释放的地图资源 */
	public void onDestroy() {
	}
}
