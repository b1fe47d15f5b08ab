// 替身：友盟自动更新 SDK；没有应用商店服务，检查结果总是“没有更新”（应用自己的更新检查走服务器）
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;

	/**
	 * Ignored here: the SDK uses it to decide whether its update dialog pops up by itself.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** 稍后在主线程上回答，调用方可以在 update 之后再设监听 */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(UpdateStatus.No, null);
				}
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}
}
