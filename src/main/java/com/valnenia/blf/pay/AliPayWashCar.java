// 计费替身：没有接入支付宝，总是回答未支付
package com.valnenia.blf.pay;

import android.content.Context;

import com.valnenia.blf.listener.RequestFinishListener;

/**
 * 洗车的支付宝支付
 */
public class AliPayWashCar {
	/**
	 * Builds a new instance on every call and keeps nothing from the context.
	 */
	public static AliPayWashCar getInstance(Context context) {
		return new AliPayWashCar();
	}

	public void pay(String money, String title, String orderNo, RequestFinishListener listener) {
		// Reports failure at once on the caller's thread, ignoring money, title and orderNo;
		// onsuccess is never reached.
		listener.onFail("支付未完成");
	}
}
