/*
 * Response whose data is a single reservation, in the same shape as the list items.
 */
package com.valnenia.blf.model;

/**
 * 预约详情
 */
public class AppointmentDetailsModel extends BaseModel {
	private SubscribeModel.SubscribeData data;

	public SubscribeModel.SubscribeData getData() {
		return data;
	}
}
