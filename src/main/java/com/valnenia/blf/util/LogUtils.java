/*
 * Writes info-level messages to Logcat under a fixed tag or a given one.
 */
package com.valnenia.blf.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
	private static final String TAG = "blf";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
