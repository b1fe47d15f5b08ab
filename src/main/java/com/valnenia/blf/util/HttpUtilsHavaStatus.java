/*
 * Posts through HttpUtils' shared client but leaves the reply to the caller: any body, even one
 * sent with an HTTP error code, reaches onsuccess as UTF-8 text. Only a failure with a null or
 * empty body becomes onFail(null).
 */
package com.valnenia.blf.util;

import com.valnenia.blf.listener.RequestFinishListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * POST请求,任何应答都交给onsuccess,由调用者判断status;没有应答时onFail(null)
 */
public class HttpUtilsHavaStatus {

	public static void AsyncHttpPost(final RequestFinishListener listener, String url, RequestParams params) {
		HttpUtils.client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A 2xx reply with no body passes null to onsuccess, since toText keeps null.
				listener.onsuccess(HttpUtils.toText(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A 500 carrying a JSON error body goes to onsuccess; a timeout with no body goes
				// to onFail(null).
				if (responseBody != null && responseBody.length > 0) {
					listener.onsuccess(HttpUtils.toText(responseBody));
				} else {
					listener.onFail(null);
				}
			}
		});
	}
}
