/*
 * Opens ShareSDK's one-key share panel, using the app name as title and site and a fixed share
 * text from resources. The share button runs share(), which initialises the SDK right before
 * building the panel and showing it over this activity.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valnenia.blf.util.ExitApplication;

/**
 * 分享应用
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("分享");
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
	}

	public void share() {
		// Set up here, immediately before the panel is built, so the SDK is ready whenever the
		// share button is tapped.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.app_name));
		oks.setText(getString(R.string.share_text));
		oks.setSite(getString(R.string.app_name));
		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_share:
			share();
			break;
		}
	}
}
