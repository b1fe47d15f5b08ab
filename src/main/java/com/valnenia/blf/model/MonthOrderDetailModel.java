/*
 * Response whose data is one monthly-card order detail.
 */
package com.valnenia.blf.model;

/**
 * 月卡订单
 */
public class MonthOrderDetailModel extends BaseModel {
	private MonthOrderDetailData data;

	public MonthOrderDetailData getData() {
		return data;
	}
}
