/*
 * Holder for the user's profile fields. The outer class has no members of its own and only groups
 * MyInfoData.
 */
package com.valnenia.blf.model;

/**
 * 本地保存的个人信息
 */
public class MyInfoModel {

	/**
	 * Values go in through the setters one by one, and the class has no getters to read them back.
	 * balance is kept as a String here, unlike the double in UserModel.
	 */
	public static class MyInfoData {
		private int id;
		private String password;
		private String idCard;
		private String phone;
		private String balance;
		private String regTime;
		private String headImg;
		private String openid;
		private String realname;
		private int pwdSaveLevel;
		private int sex;
		private String idCardImg;

		public void setId(int id) {
			this.id = id;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public void setRegTime(String regTime) {
			this.regTime = regTime;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public void setPwdSaveLevel(int pwdSaveLevel) {
			this.pwdSaveLevel = pwdSaveLevel;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setIdCardImg(String idCardImg) {
			this.idCardImg = idCardImg;
		}
	}
}
