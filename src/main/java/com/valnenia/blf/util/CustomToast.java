package com.valnenia.blf.util;

import android.content.Context;

/**
 * 吐司,新的替换正在显示的
 */
public class CustomToast {
	public static void showToast(Context context, String msg) {
		Tools.duoDianJiShiJianToast(context, msg);
	}
}
