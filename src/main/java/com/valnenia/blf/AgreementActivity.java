/*
 * Static text screen. onCreate binds the title and body views, then initView fills the body from
 * the buy_explain string resource. The left title button finishes it.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnenia.blf.util.ExitApplication;

/**
 * 购买说明
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	protected TextView top_center;
	protected TextView tv_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		ExitApplication.getInstanse().addActivity(this);
		top_center = (TextView) findViewById(R.id.top_center);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		findViewById(R.id.top_left).setOnClickListener(this);
		initView();
	}

	public void initView() {
		top_center.setText("购买说明");
		// The views must be bound before this call, which is why onCreate looks them up before
		// calling initView.
		tv_agreement.setText(R.string.buy_explain);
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
