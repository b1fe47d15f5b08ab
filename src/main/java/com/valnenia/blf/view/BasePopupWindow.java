/*
 * A PopupWindow whose setPopupAttribute applies shared popup settings: the top Activity's full
 * screen width, a content-wrapped height, a transparent background, focus, an animation style and
 * a keyboard mode that resizes the content. The context is used only to load the background
 * drawable.
 */
package com.valnenia.blf.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valnenia.blf.R;
import com.valnenia.blf.util.ExitApplication;

public class BasePopupWindow extends PopupWindow {
	
	private Context mContext;
	private int windowWidth;
	private int windowHeight;

	public BasePopupWindow(View view) {
		super(view);
	}

	/**
	 * 设置弹出窗口的宽高、背景、动画和输入法模式
	 * @param context
	 * @param height
	 */
	public void setPopupAttribute(Context context, int height) {
		this.mContext = context;
		this.windowHeight = height;
		// Width comes from the top Activity's display metrics, not from the passed context, e.g.
		// 1080 px on a 1080-pixel-wide screen.
		this.windowWidth = ExitApplication.getInstanse().getTopActivity().getResources().getDisplayMetrics().widthPixels;
			//设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置弹出窗体的宽
			this.setWidth(windowWidth);
			//设置透明背景
			this.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
			// Focus lets the popup receive key input, which the input-method settings below rely
			// on.
			this.setFocusable(true);
		//动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// INPUT_METHOD_NEEDED lets the soft keyboard show over the popup, and ADJUST_RESIZE
		// shrinks the window to fit above it.
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
