/*
 * Builds a dialog in code that sits at the bottom of the screen: builder() creates a white column
 * for items and a separate cancel row below it, and addSheetItem appends items numbered from 1 in
 * call order. Picking an item calls its listener and then closes the dialog; the cancel row only
 * closes it. builder() must run before any other method, because it creates dialog and ll_content,
 * which the setters, addSheetItem and show use.
 */
package com.valnenia.blf.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnenia.blf.util.Tools;

/**
 * 底部弹出的选项菜单: builder().addSheetItem(...).show(),最下面是"取消"
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout ll_content;
	/**
	 * Holds the number given to the last added item.
	 */
	private int itemCount = 0;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// 8 dp of padding around the whole sheet, also reused as the gap above cancel.
		int pad = Tools.dip2px(context, 8);
		root.setPadding(pad, pad, pad, pad);

		ll_content = new LinearLayout(context);
		ll_content.setOrientation(LinearLayout.VERTICAL);
		ll_content.setBackgroundColor(Color.WHITE);
		// Items go into ll_content, which is added first, so they sit above the cancel row.
		root.addView(ll_content);

		TextView txt_cancel = newItem("取消", Color.BLACK);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		txt_cancel.setLayoutParams(lp);
		txt_cancel.setBackgroundColor(Color.WHITE);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(txt_cancel);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// A transparent window background lets the root padding show as gaps around the white
		// blocks.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Bottom gravity with MATCH_PARENT width makes the sheet span the full width at the
		// screen's bottom edge.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView newItem(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(18);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		int pad = Tools.dip2px(context, 14);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加一项,点击后关闭并回调onClick(序号,从1开始)
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// Pre-incremented, so the first item gets 1 and the second 2; captured as final so each
		// click reports its own number.
		final int which = ++itemCount;
		// parseColor reads the enum's hex string, and Blue is the only value defined.
		TextView tv = newItem(strItem, Color.parseColor(color.getName()));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss and is called without a null check, so it must
				// not be null.
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		ll_content.addView(tv);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue("#037BFF");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
