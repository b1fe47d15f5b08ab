// 替身：百度定位 SDK 的定位选项；只有定位间隔影响本替身，其余选项都不影响结果
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	private int scanSpan;

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	int getScanSpan() {
		return scanSpan;
	}

	/**
	 * Addresses are still looked up when not requested.
	 */
	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}
