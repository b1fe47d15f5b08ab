/*
 * Shows a toast through Tools' single replaceable toast, using a network error text only when msg
 * is null, not when it is empty.
 */
package com.valnenia.blf.util;

import android.content.Context;

/**
 * 吐司,新的替换正在显示的; 没有应答(msg为空)时同各界面的onFail, 提示网络异常
 */
public class CustomToast {
	public static void showToast(Context context, String msg) {
		Tools.duoDianJiShiJianToast(context, msg == null ? "网络异常" : msg);
	}
}
