// 替身：友盟自动更新 SDK 的新版本信息
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
