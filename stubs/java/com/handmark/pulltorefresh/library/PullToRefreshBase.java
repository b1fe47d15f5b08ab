// 替身：下拉刷新库的公共类型和监听接口
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Interface here; the library's is a LinearLayout.
 */
public interface PullToRefreshBase<T extends View> {
	interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}
}
