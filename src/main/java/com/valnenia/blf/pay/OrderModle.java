/*
 * Keeps one lazily created instance whose type, 0 until set, every getInstance caller shares.
 */
package com.valnenia.blf.pay;

/**
 * 订单类型（3 预约停车，4 洗车），支付前设置
 */
public class OrderModle {
	private static OrderModle instance;
	private int type;

	public static OrderModle getInstance() {
		if (instance == null) {
			instance = new OrderModle();
		}
		return instance;
	}

	public void setType(int type) {
		this.type = type;
	}
}
