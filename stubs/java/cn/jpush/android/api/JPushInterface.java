// 替身：极光推送 SDK 的入口；没有推送服务，设置别名和标签总是成功（返回码 0）
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/**
	 * Succeeds synchronously, unlike JPush's server callback.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}
}
