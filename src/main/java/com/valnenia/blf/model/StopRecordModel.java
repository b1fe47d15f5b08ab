/*
 * Response listing parking records with park name, entry time, amount paid, distance and
 * coordinates.
 */
package com.valnenia.blf.model;

import java.util.List;

/**
 * 停车记录
 */
public class StopRecordModel extends BaseModel {
	private List<StopRecordResult> data;

	public List<StopRecordResult> getData() {
		return data;
	}

	public static class StopRecordResult {
		private String parkName;
		private String inTime;
		private String actualPay;
		private double distance;
		/**
		 * X and Y map to longitude and latitude, so positionY goes first wherever latitude comes
		 * first, as BNGuide.getInfor takes it.
		 */
		private double positionX;// 经度
		private double positionY;// 纬度

		public String getParkName() {
			return parkName;
		}

		public String getInTime() {
			return inTime;
		}

		public String getActualPay() {
			return actualPay;
		}

		public double getDistance() {
			return distance;
		}

		public double getPositionX() {
			return positionX;
		}

		public double getPositionY() {
			return positionY;
		}
	}
}
