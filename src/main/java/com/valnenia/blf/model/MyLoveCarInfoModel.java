/*
 * Response with the user's car colour, brand, size, certification id and lock status.
 */
package com.valnenia.blf.model;

/**
 * 我的爱车信息
 */
public class MyLoveCarInfoModel extends BaseModel {
	private MyLoveCarData data;

	public MyLoveCarData getData() {
		return data;
	}

	/**
	 * Colour, brand and size are plain text; only authentication_id and status act as flags.
	 */
	public static class MyLoveCarData {
		private String car_color;
		private String car_brand;
		private String car_size;
		private String authentication_id;// 不为空即已认证
		private int status;// 1 已锁车

		public String getCar_color() {
			return car_color;
		}

		public String getCar_brand() {
			return car_brand;
		}

		public String getCar_size() {
			return car_size;
		}

		public String getAuthentication_id() {
			return authentication_id;
		}

		public int getStatus() {
			return status;
		}
	}
}
