// 替身：百度定位 SDK 的定位结果（由 LocationClient 按安卓系统的最后定位生成）
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	/**
	 * These are package-private with no setters, unlike the SDK's BDLocation, which has public
	 * setters.
	 */
	int locType;
	double latitude, longitude;
	float radius;
	String city, province;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
