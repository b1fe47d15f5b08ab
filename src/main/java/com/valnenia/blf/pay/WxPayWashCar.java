// 计费替身：没有接入微信支付，总是提示未支付
package com.valnenia.blf.pay;

import android.content.Context;

import com.valnenia.blf.util.Tools;

/**
 * 洗车的微信支付
 */
public class WxPayWashCar {
	private final Context context;

	private WxPayWashCar(Context context) {
		this.context = context;
	}

	public static WxPayWashCar getInstance(Context context) {
		return new WxPayWashCar(context);
	}

	/**
	 * @param money 金额（元）
	 * @param notifyUrl 支付结果通知地址
	 * @param attach 附加数据
	 * @param orderNo 订单号
	 */
	public void Pay(int money, String title, String notifyUrl, String attach, String orderNo) {
		Tools.shortToast(context, "支付未完成");
	}
}
