package com.valnenia.blf.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 同HttpUtils,结果带请求标记回调: onSucces(标记, json) / onFail(标记, msg)
 */
public class HttpUtils2 {

	public static void doHttpPost(Context context, final Object tag, String url, RequestParams params,
			final HttpReqListener listener) {
		HttpUtils.client.post(context, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String body = HttpUtils.toText(responseBody);
				if (HttpUtils.getStatus(body) == 200) {
					listener.onSucces(tag, body);
				} else {
					listener.onFail(tag, HttpUtils.getMsg(body));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				listener.onFail(tag, HttpUtils.getMsg(HttpUtils.toText(responseBody)));
			}
		});
	}
}
