package com.valnenia.blf.model;

/**
 * 本地保存的个人信息
 */
public class MyInfoModel {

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

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getIdCard() {
			return idCard;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getBalance() {
			return balance;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public String getRegTime() {
			return regTime;
		}

		public void setRegTime(String regTime) {
			this.regTime = regTime;
		}

		public String getHeadImg() {
			return headImg;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public int getPwdSaveLevel() {
			return pwdSaveLevel;
		}

		public void setPwdSaveLevel(int pwdSaveLevel) {
			this.pwdSaveLevel = pwdSaveLevel;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getIdCardImg() {
			return idCardImg;
		}

		public void setIdCardImg(String idCardImg) {
			this.idCardImg = idCardImg;
		}
	}
}
