/*
 * A map-marker view that inflates a layout into itself, picks the marker icon from a type code and
 * sets a label from the text. The constructors chain into the five-argument one, which turns an
 * empty text into "0" and a non-positive layout id into the default marker layout before init
 * inflates it. type must be non-null, since init calls equals on it.
 */
package com.valnenia.blf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnenia.blf.R;
import com.valnenia.blf.util.Tools;

public class BaiDu_map_image_text extends LinearLayout {
	private ImageView image;
	private String text;
	private TextView tv;
	private int resId;

	public BaiDu_map_image_text(Context context, String text, int resId,
			String type) {
		this(context, null, text, resId,type);
	}

	public BaiDu_map_image_text(Context context, String text, String type) {
		this(context, text, R.layout.view_baidi_map_marker, type);
	}

	public BaiDu_map_image_text(Context context, AttributeSet attrs,
			String text, int resourceId, String type) {
		super(context, attrs);
		this.text = Tools.isEmpty(text) ? "0" : text;
		if (resourceId > 0) {
			this.resId = resourceId;
		} else {
			this.resId = R.layout.view_baidi_map_marker;
		}
		init(type);
	}

	private void init(String type) {
		// With attachToRoot true, inflate returns this layout, so v.findViewById searches the
		// newly inflated children.
		View v = LayoutInflater.from(getContext()).inflate(resId, this, true);
		image = (ImageView) v.findViewById(R.id.datouzhen);
		// Types "0", "1" and "2" each get their own icon; any other value, "3" included, gets the
		// fourth icon.
		if(type.equals("0")){
			image.setImageResource(R.drawable.map_icon_p0);
		}else if(type.equals("1")){
			image.setImageResource(R.drawable.map_icon_p3);
		}else if(type.equals("2")){
			image.setImageResource(R.drawable.map_icon_p4);
		}else{
			image.setImageResource(R.drawable.map_icon_p5);
		}
		tv = (TextView) v.findViewById(R.id.textView);
		// Type "3" shows the icon with an empty label; every other type shows the text field,
		// which is "0" when the given text was empty.
		if(type.equals("3")){
			tv.setText("");
		}else{
			tv.setText(text);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTextColor(int color) {
		tv.setTextColor(color);
	}
}
