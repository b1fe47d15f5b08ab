// 计费替身：没有接入支付宝，总是回答未支付
package com.valnenia.blf.pay;

import android.content.Context;

import com.valnenia.blf.listener.RequestFinishListener;

/**
 * 支付宝支付
 */
public class AliPay {
	/**
	 * Builds a new instance on every call; the context argument is not kept.
	 */
	public static AliPay getInstance(Context context) {
		return new AliPay();
	}

	public void pay(String money, String title, RequestFinishListener listener) {
		// onFail runs synchronously on the caller's thread before pay returns, and onsuccess is
		// never called.
		listener.onFail("支付未完成");
	}
}
