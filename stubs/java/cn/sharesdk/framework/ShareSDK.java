// 替身：ShareSDK 的入口，分享交给安卓的分享选择器，无需初始化
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Does nothing, unlike ShareSDK's initialisation.
	 */
	public static void initSDK(Context context) {
	}
}
