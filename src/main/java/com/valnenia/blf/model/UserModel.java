/*
 * Login response with the user's id, contact, balance and nickname. It also carries any current
 * parking (space number and image, car, park, entry time, plate and address) and the coupon count.
 */
package com.valnenia.blf.model;

/**
 * 登录返回的用户信息
 */
public class UserModel extends BaseModel {
	private UserModelData data;

	public UserModelData getData() {
		return data;
	}

	/**
	 * Every field except balance is a String, including the ids and couponCount; there are getters
	 * only, so values come from parsing.
	 */
	public static class UserModelData {
		private String id;
		private String headImg;
		private String phone;
		private double balance;
		private String nickname;
		private String spaceNo;
		private String carId;
		private String parkId;
		private String inTime;
		private String spaceImg;
		private String carPlate;
		private String parkName;
		private String address;
		private String couponCount;

		public String getId() {
			return id;
		}

		public String getHeadImg() {
			return headImg;
		}

		public String getPhone() {
			return phone;
		}

		public double getBalance() {
			return balance;
		}

		public String getNickname() {
			return nickname;
		}

		public String getSpaceNo() {
			return spaceNo;
		}

		public String getCarId() {
			return carId;
		}

		public String getParkId() {
			return parkId;
		}

		public String getInTime() {
			return inTime;
		}

		public String getSpaceImg() {
			return spaceImg;
		}

		public String getCarPlate() {
			return carPlate;
		}

		public String getParkName() {
			return parkName;
		}

		public String getAddress() {
			return address;
		}

		public String getCouponCount() {
			return couponCount;
		}
	}
}
