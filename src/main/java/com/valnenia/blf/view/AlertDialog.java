/*
 * Builds a centered dialog with a rounded white background in code, with a title, a message and
 * two buttons, each hidden until a setter shows it. builder() must come first, because it creates
 * every view the setters use. Setting either button reveals the button row, and show() adds a
 * default confirm button when neither was set, so the dialog always has a button that closes it.
 */
package com.valnenia.blf.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnenia.blf.util.Tools;

/**
 * 提示对话框: new AlertDialog(context).builder().setTitle().setMsg().setPositiveButton()...show()
 * 按钮文字为空时显示"确定"/"取消";点按钮先执行监听再关闭.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private LinearLayout ll_buttons;
	private TextView btn_neg;
	private TextView btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		int pad = Tools.dip2px(context, 15);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(Tools.dip2px(context, 8));
		root.setBackground(bg);
		// Minimum width is four fifths of the screen, e.g. 864 px on a 1080 px screen.
		root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);

		txt_title = new TextView(context);
		txt_title.setTextSize(18);
		txt_title.setTextColor(Color.BLACK);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setPadding(pad, pad, pad, 0);
		// Title and message start hidden and appear only once set.
		txt_title.setVisibility(View.GONE);
		root.addView(txt_title);

		txt_msg = new TextView(context);
		txt_msg.setTextSize(16);
		txt_msg.setTextColor(Color.DKGRAY);
		txt_msg.setGravity(Gravity.CENTER);
		txt_msg.setPadding(pad, pad, pad, pad);
		txt_msg.setVisibility(View.GONE);
		root.addView(txt_msg);

		ll_buttons = new LinearLayout(context);
		ll_buttons.setVisibility(View.GONE);
		btn_neg = newButton("取消");
		btn_pos = newButton("确定");
		// Negative is added first, so it sits to the left of positive.
		ll_buttons.addView(btn_neg);
		ll_buttons.addView(btn_pos);
		root.addView(ll_buttons);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		// A transparent window background keeps the default frame from showing behind the rounded
		// corners.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return this;
	}

	private TextView newButton(String text) {
		TextView btn = new TextView(context);
		btn.setText(text);
		btn.setTextSize(16);
		btn.setTextColor(Color.parseColor("#037BFF"));
		btn.setGravity(Gravity.CENTER);
		int pad = Tools.dip2px(context, 12);
		btn.setPadding(0, pad, 0, pad);
		btn.setVisibility(View.GONE);
		// Zero width with weight 1 splits the row evenly; a hidden button takes no share, so a
		// single visible button spans the row.
		btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return btn;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		// TextUtils.isEmpty treats null and "" alike, so either gives the default label.
		setButton(btn_pos, TextUtils.isEmpty(text) ? "确定" : text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, TextUtils.isEmpty(text) ? "取消" : text, listener);
		return this;
	}

	private void setButton(TextView btn, String text, final View.OnClickListener listener) {
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		ll_buttons.setVisibility(View.VISIBLE);
		// Each call replaces any earlier click handler; the listener runs before dismiss, and a
		// null listener just closes the dialog.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}

	/** 没有设置按钮时显示一个"确定"按钮 */
	public void show() {
		// The row's visibility works as the flag for whether any button was set.
		if (ll_buttons.getVisibility() == View.GONE) {
			setPositiveButton("", null);
		}
		dialog.show();
	}
}
