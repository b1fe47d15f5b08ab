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
	static final AsyncHttpClient client = new AsyncHttpClient();

	public static void AsyncHttpPost(final RequestFinishListener listener, String url, RequestParams params) {
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String body = toText(responseBody);
				if (getStatus(body) == 200) {
					listener.onsuccess(body);
				} else {
					listener.onFail(getMsg(body));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				listener.onFail(getMsg(toText(responseBody)));
			}
		});
	}

	static String toText(byte[] body) {
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/** json中的status,不是json时为-1 */
	static int getStatus(String body) {
		try {
			return new JSONObject(body).optInt("status", -1);
		} catch (JSONException | NullPointerException e) {
			return -1;
		}
	}

	/** json中的msg,没有时为null */
	static String getMsg(String body) {
		try {
			JSONObject json = new JSONObject(body);
			return json.has("msg") ? json.getString("msg") : null;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
