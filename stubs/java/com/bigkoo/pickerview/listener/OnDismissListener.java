// 替身：选择器库的关闭监听，参数是被关闭的选择器
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
	void onDismiss(Object o);
}
