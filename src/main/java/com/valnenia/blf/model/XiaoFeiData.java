/*
 * Holds one consumption record as private fields read through getters; no constructor or setter in
 * the class assigns them, so they stay at Java defaults unless filled by reflection.
 */
package com.valnenia.blf.model;

/**
 * 一条消费记录, type: 0 充值 1 月卡 2 停车 3 充电
 */
public class XiaoFeiData {
	private int type;
	private String chargePay;
	private String monthCarPay;
	private String payFee;
	private String parkName;
	/**
	 * Milliseconds since the epoch, the unit Tools.getFormatedDateTime expects.
	 */
	private long orderTime;// 毫秒

	public int getType() {
		return type;
	}

	public String getChargePay() {
		return chargePay;
	}

	public String getMonthCarPay() {
		return monthCarPay;
	}

	public String getPayFee() {
		return payFee;
	}

	public String getParkName() {
		return parkName;
	}

	public long getOrderTime() {
		return orderTime;
	}
}
