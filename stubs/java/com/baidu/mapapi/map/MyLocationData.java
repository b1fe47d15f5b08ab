// 替身：百度地图 SDK 的“我的位置”数据（本替身不画，不保存）
package com.baidu.mapapi.map;

/**
 * This has no fields, unlike the SDK's, which exposes latitude, longitude, accuracy and direction.
 */
public class MyLocationData {
	private MyLocationData() {
	}

	public static class Builder {
		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
