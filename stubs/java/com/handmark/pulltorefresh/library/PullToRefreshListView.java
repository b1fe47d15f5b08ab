// 替身：下拉刷新库的列表，一个带表头行的 ListView：点表头刷新，点表尾（设了 OnRefreshListener2 才有）加载更多，滚到最后一行通知 OnLastItemVisibleListener
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Extends ListView directly, so its header and footer rows take adapter positions; the library's
 * class wraps an inner ListView reached through getRefreshableView().
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
	private static final String HEADER_TEXT = "点击刷新";
	private final TextView header;
	private TextView footer;
	private OnRefreshListener<ListView> onRefreshListener;
	private OnRefreshListener2<ListView> onRefreshListener2;
	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean refreshEnabled = true;
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(HEADER_TEXT);
		addHeaderView(header);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// 表头已滚出且看得到最后一行数据时通知一次
				boolean atEnd = first > 0 && first + visible >= total - getFooterViewsCount();
				if (atEnd && !lastItemVisible && onLastItemVisibleListener != null) {
					onLastItemVisibleListener.onLastItemVisible();
				}
				lastItemVisible = atEnd;
			}
		});
	}

	private TextView row(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	private void pullDown() {
		if (!refreshEnabled) {
			return;
		}
		header.setText("正在刷新...");
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			onRefreshListener2.onPullDownToRefresh(this);
		}
	}

	/** 表头、表尾的点击在这里转成刷新、加载更多，其余交给 OnItemClickListener */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (position < getHeaderViewsCount()) {
			pullDown();
			return true;
		}
		if (footer != null && position >= getCount() - getFooterViewsCount()) {
			if (refreshEnabled) {
				onRefreshListener2.onPullUpToRefresh(this);
			}
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	/**
	 * Any OnRefreshListener2 is kept and loses header taps to this one; the library clears the
	 * other listener.
	 */
	public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
		onRefreshListener2 = listener;
		footer = row("点击加载更多");
		addFooterView(footer);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	public void onRefreshComplete() {
		header.setText(HEADER_TEXT);
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}
}
