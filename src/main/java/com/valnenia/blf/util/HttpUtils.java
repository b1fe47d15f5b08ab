/*
 * Posts form parameters through one shared AsyncHttpClient and maps each reply onto
 * RequestFinishListener. A reply whose JSON status equals 200 goes to onsuccess as the whole body
 * text; any other reply, including text that is not JSON, goes to onFail with the msg field or
 * null. Failed requests go to onFail too, with msg taken from an error body when it has one.
 */
package com.valnenia.blf.util;

import com.valnenia.blf.listener.RequestFinishListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * POST请求: 服务器返回 {"status":200,"msg":"...","data":...}
 * status为200时onsuccess(整个json),否则onFail(msg),没有应答时onFail(null)
 */
public class HttpUtils {
	/**
	 * Package-private so HttpUtilsHavaStatus posts through the same client.
	 */
	static final AsyncHttpClient client = new AsyncHttpClient();

	public static void AsyncHttpPost(final RequestFinishListener listener, String url, RequestParams params) {
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String body = toText(responseBody);
				JSONObject json = toJson(body);
				// A missing or non-numeric status reads as 0, so a 2xx reply that is not JSON
				// lands in onFail.
				if (json.optInt("status") == 200) {
					listener.onsuccess(body);
				} else {
					// A null fallback makes a reply without msg look the same as no reply to the
					// caller.
					listener.onFail(json.optString("msg", null));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// responseBody may be null here; toText keeps null and toJson then gives an empty
				// object, so the message is null.
				listener.onFail(toJson(toText(responseBody)).optString("msg", null));
			}
		});
	}

	static String toText(byte[] body) {
		// Always decodes as UTF-8, whatever charset the response declares.
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/** 不是json时为空对象 */
	private static JSONObject toJson(String body) {
		try {
			return new JSONObject(body);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}
}
