/*
 * Keeps one lazily created Gson wrapper that turns JSON text into an object of a given class,
 * giving null for malformed input.
 */
package com.valnenia.blf.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * json解析(Gson)
 */
public class JsonUtils {
	private static JsonUtils jsonUtils;
	private Gson gson = new Gson();

	/**
	 * synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized JsonUtils shareJsonUtils() {
		if (jsonUtils == null) {
			jsonUtils = new JsonUtils();
		}
		return jsonUtils;
	}

	/** json转对象,解析失败返回null */
	public <T> T parseJson2Obj(String json, Class<T> clazz) {
		try {
			// Gson also returns null for null or empty input, without throwing.
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
