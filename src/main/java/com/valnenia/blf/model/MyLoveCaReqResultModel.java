/*
 * Response to a vehicle certification submission; data holds the two image paths, driverImg and
 * runlicense.
 */
package com.valnenia.blf.model;

/**
 * 车辆认证提交结果(图片地址)
 */
public class MyLoveCaReqResultModel extends BaseModel {
	private MyLoveCarImage data;

	public MyLoveCarImage getData() {
		return data;
	}

	public static class MyLoveCarImage {
		private String driverImg;
		private String runlicense;

		public String getDriverImg() {
			return driverImg;
		}

		public String getRunlicense() {
			return runlicense;
		}
	}
}
