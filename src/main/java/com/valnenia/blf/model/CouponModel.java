/*
 * Response holding a list of coupons, each with id, name, face value and expiry.
 */
package com.valnenia.blf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponModel extends BaseModel {
	private List<CouponResult> data;

	public List<CouponResult> getData() {
		return data;
	}

	/**
	 * Serializable, so a coupon can be passed in an Intent or Bundle extra.
	 */
	public static class CouponResult implements Serializable {
		private static final long serialVersionUID = 1L;
		private String couponId;
		private String name;
		private int value;// 面额(元)
		private String endTime;// 有效期至

		public String getCouponId() {
			return couponId;
		}

		public String getName() {
			return name;
		}

		public int getValue() {
			return value;
		}

		public String getEndTime() {
			return endTime;
		}
	}
}
