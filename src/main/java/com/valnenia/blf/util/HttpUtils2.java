/*
 * Wraps HttpUtils.AsyncHttpPost so both callbacks also carry a caller-chosen tag, letting one
 * listener tell several requests apart. The status-200 rule and the null messages stay those of
 * HttpUtils.
 */
package com.valnenia.blf.util;

import android.content.Context;

import com.valnenia.blf.listener.RequestFinishListener;
import com.loopj.android.http.RequestParams;

/**
 * 同HttpUtils,结果带请求标记回调: onSucces(标记, json) / onFail(标记, msg)
 */
public class HttpUtils2 {

	public static void doHttpPost(Context context, final Object tag, String url, RequestParams params,
			final HttpReqListener listener) {
		// tag is captured as final and handed back unchanged in both callbacks.
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				listener.onSucces(tag, result);
			}

			@Override
			public void onFail(String msg) {
				listener.onFail(tag, msg);
			}
		}, url, params);
	}
}
