/*
 * Home screen dispatcher: every entry view in ids shares one click handler that fills an Intent
 * and starts it. Four entries open without login. The rest first check the stored isLogin flag and
 * show a dialog when it is false; otherwise loginEntry picks the target.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnenia.blf.util.BNBaiduUtils;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.Tools;

/**
 * 首页：各功能入口，输入设备号进入充电、洗车、吸尘
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	/** 设备号 */
	private EditText et_devid;
	/**
	 * Each id listed here gets this activity as its click listener. A new entry must be added both
	 * here and in onClick or loginEntry.
	 */
	private int[] ids = { R.id.main_nearby, R.id.main_map, R.id.main_my, R.id.main_car, R.id.main_message,
			R.id.main_record, R.id.main_upload, R.id.main_bind, R.id.main_set, R.id.main_charge, R.id.main_wash,
			R.id.main_dust };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ExitApplication.getInstanse().addActivity(this);
		BNBaiduUtils.getInstance();// 初始化导航
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText(R.string.app_name);
		findViewById(R.id.top_left).setVisibility(View.GONE);
		et_devid = (EditText) findViewById(R.id.main_devid);
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.main_nearby:// 附近停车场
			intent.setClass(this, NearbyParkActivity.class);
			break;
		case R.id.main_map:// 地图
			intent.setClass(this, MapActivity.class);
			break;
		case R.id.main_my:// 我的
			intent.setClass(this, MyInfoActivity.class);
			break;
		case R.id.main_set:// 设置
			intent.setClass(this, SetActivity.class);
			break;
		default:
			// 以下入口需要登录
			if (!Tools.getBoolean(getApplicationContext(), "isLogin")) {
				Tools.showDialog(this);
				// Returning here skips startActivity, so the intent is not launched while logged
				// out.
				return;
			}
			loginEntry(v.getId(), intent);
			break;
		}
		startActivity(intent);
	}

	/**
	 * Fills intent in place, and the caller starts it. Cases that return leave it without extras.
	 * The charge, wash and dust cases break out instead, so they get "flag" set to true and the
	 * trimmed device number as "shebeihao".
	 */
	private void loginEntry(int id, Intent intent) {
		switch (id) {
		case R.id.main_car:// 我的爱车
			intent.setClass(this, MyLoveCarActivity.class);
			return;
		case R.id.main_message:// 消息
			intent.setClass(this, MyMessageActivity.class);
			return;
		case R.id.main_record:// 记录
			intent.setClass(this, ParkRecordActivity.class);
			return;
		case R.id.main_upload:// 车位上传
			intent.setClass(this, ParkUploadActivity.class);
			return;
		case R.id.main_bind:// 绑定车牌
			intent.setClass(this, AddCarNoActivity.class);
			return;
		case R.id.main_charge:// 充电
			intent.setClass(this, ChargeServiceActivity.class);
			break;
		case R.id.main_wash:// 洗车
			intent.setClass(this, ErWeiMaRsultActivity.class);
			// Wash and dust share ErWeiMaRsultActivity and are told apart only by equipmentFlag: 1
			// for wash and 2 for dust.
			intent.putExtra("equipmentFlag", 1);
			break;
		case R.id.main_dust:// 吸尘
			intent.setClass(this, ErWeiMaRsultActivity.class);
			intent.putExtra("equipmentFlag", 2);
			break;
		}
		// 设备入口带上用户输入的设备号
		intent.putExtra("flag", true);
		intent.putExtra("shebeihao", et_devid.getText().toString().trim());
	}
}
