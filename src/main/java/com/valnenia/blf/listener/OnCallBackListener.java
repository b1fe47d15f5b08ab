package com.valnenia.blf.listener;

/**
 * 车场弹窗的按钮回调
 */
public interface OnCallBackListener {
	/** 导航 */
	void Gps();

	/** 预约 */
	void appint();
}
