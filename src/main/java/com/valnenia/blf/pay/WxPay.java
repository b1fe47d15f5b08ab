// 计费替身：没有接入微信支付，总是提示未支付
package com.valnenia.blf.pay;

import android.content.Context;

import com.valnenia.blf.util.Tools;

/**
 * 微信支付
 */
public class WxPay {
	private final Context context;

	private WxPay(Context context) {
		this.context = context;
	}

	/**
	 * Despite the name, builds a new WxPay on every call, so nothing carries over between
	 * payments.
	 */
	public static WxPay getInstance(Context context) {
		return new WxPay(context);
	}

	/**
	 * Ignores money and title and only shows a short toast through the stored context.
	 */
	public void Pay(double money, String title) {
		Tools.shortToast(context, "支付未完成");
	}
}
