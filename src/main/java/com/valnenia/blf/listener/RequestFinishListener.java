package com.valnenia.blf.listener;

/**
 * 网络请求结果回调
 */
public interface RequestFinishListener {
	/** 请求成功,返回服务器的原始json */
	void onsuccess(String result);

	/** 请求失败,返回服务器的msg;没有应答时为null */
	void onFail(String msg);
}
