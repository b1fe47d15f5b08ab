/*
 * Lets the user tap a colour swatch and returns its value to the caller as the "selectColor" extra
 * with RESULT_OK. The back button finishes without setting a result, so the caller then receives
 * RESULT_CANCELED.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnenia.blf.util.ExitApplication;

/**
 * 车辆颜色选择,返回"selectColor"(#RRGGBB)
 */
public class SelectColorActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_color);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("选择颜色");
		findViewById(R.id.top_left).setOnClickListener(this);
	}

	/**
	 * 色块点击(布局中onClick),颜色值在tag里
	 */
	public void selectColor(View v) {
		Intent intent = new Intent();
		// The colour string comes from the tapped view's tag, so a swatch without a tag returns a
		// null extra.
		intent.putExtra("selectColor", (String) v.getTag());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		}
	}
}
