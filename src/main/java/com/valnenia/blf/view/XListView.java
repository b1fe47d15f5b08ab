/*
 * Extends ListView with a header to tap for refresh and a footer to tap for more, both built in
 * code. A tap sets a busy text and calls the listener; the caller then calls stopRefresh or
 * stopLoadMore to restore the idle text, and setRefreshTime to update the time line.
 * setXListViewListener must be called before any tap, since both handlers call mListener without a
 * null check.
 */
package com.valnenia.blf.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnenia.blf.util.Tools;

/**
 * 刷新、加载更多的列表: 点头部刷新,开启加载更多后点底部"查看更多"加载.
 */
public class XListView extends ListView {
	private IXListViewListener mListener;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterHint;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = Tools.dip2px(context, 10);
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		mHeaderHint = newText(context, "点击刷新");
		mHeaderTime = newText(context, "最近更新:刚刚");
		header.addView(mHeaderHint);
		header.addView(mHeaderTime);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHeaderHint.setText("正在刷新...");
				mListener.onRefresh();
			}
		});
		// Not selectable, so a tap runs only the header's own listener, not onItemClick; item
		// positions still count the header, so the first adapter item is position 1.
		addHeaderView(header, null, false);

		// 外层固定,关闭加载更多时只隐藏里面的文字
		LinearLayout footer = new LinearLayout(context);
		mFooterHint = newText(context, "查看更多");
		mFooterHint.setPadding(0, pad, 0, pad);
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFooterHint.setText("正在加载...");
				mListener.onLoadMore();
			}
		});
		footer.addView(mFooterHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The wrapper stays in the list for good, so enabling or disabling load more never adds or
		// removes footer views.
		addFooterView(footer, null, false);
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public void setPullLoadEnable(boolean enable) {
		// When hidden, the empty wrapper takes no height.
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// Only the hint resets; the time line changes only through setRefreshTime.
		mHeaderHint.setText("点击刷新");
	}

	public void stopLoadMore() {
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新:" + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
