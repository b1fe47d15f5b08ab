/*
 * Plain data for one monthly-card order: car plate, period, month count, prices, contact and its
 * park. It does not extend BaseModel, so it has no status or msg; MonthOrderDetailModel wraps it
 * as data.
 */
package com.valnenia.blf.model;

/**
 * 月卡订单详情
 */
public class MonthOrderDetailData {
	private int id;
	private String orderNo;
	private String carcode;// 车牌
	private String startTime;
	private String endTime;
	private int applymonth;// 申请月数
	private String applyprice;// 每月价格
	/**
	 * Prices are text, so any arithmetic on them needs parsing first.
	 */
	private String allprice;// 总价
	private String phone;
	private String person;
	private String parkid;
	private String manager;
	private Park park;

	public int getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getCarcode() {
		return carcode;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getApplymonth() {
		return applymonth;
	}

	public String getApplyprice() {
		return applyprice;
	}

	public String getAllprice() {
		return allprice;
	}

	public String getPhone() {
		return phone;
	}

	public String getPerson() {
		return person;
	}

	public String getParkid() {
		return parkid;
	}

	public String getManager() {
		return manager;
	}

	public Park getPark() {
		return park;
	}

	/**
	 * Nested object that carries only the park's name.
	 */
	public static class Park {
		private String parkName;

		public String getParkName() {
			return parkName;
		}
	}
}
