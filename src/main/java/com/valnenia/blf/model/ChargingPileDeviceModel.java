/*
 * Response holding one charging pile's state: device id, working status, the account in use, and
 * readings of voltage, current, minutes, energy and bill.
 */
package com.valnenia.blf.model;

/**
 * 充电桩信息
 */
public class ChargingPileDeviceModel extends BaseModel {
	private ChargingPileInfo data;

	public ChargingPileInfo getData() {
		return data;
	}

	public static class ChargingPileInfo {
		private String dev_id;
		private int work_statu;// 0 空闲 1 充电中
		private String phone;// 正在(或最后)使用的账号
		private double volt;
		private double curr;
		/**
		 * Whole minutes as an int, while the other readings are doubles.
		 */
		private int charge_min;
		private double charge_energy;
		private double bill_money;

		public String getDev_id() {
			return dev_id;
		}

		public int getWork_statu() {
			return work_statu;
		}

		public String getPhone() {
			return phone;
		}

		public double getVolt() {
			return volt;
		}

		public double getCurr() {
			return curr;
		}

		public int getCharge_min() {
			return charge_min;
		}

		public double getCharge_energy() {
			return charge_energy;
		}

		public double getBill_money() {
			return bill_money;
		}
	}
}
