/*
 * Shows the record menu, where each of three entries opens RecordListActivity with a "type" extra
 * that tells it which record list to show. onCreate sets the layout, registers the activity with
 * ExitApplication and then wires the views in initView.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnenia.blf.util.ExitApplication;

/**
 * 消费记录
 */
public class ParkRecordActivity extends BaseActivity implements View.OnClickListener {

	private TextView top_center;

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("消费记录");
		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_rechage_record).setOnClickListener(this);
		findViewById(R.id.tv_monthcard_record).setOnClickListener(this);
		findViewById(R.id.tv_payment_record).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getApplicationContext(), RecordListActivity.class);
		// The three entries map to 0 for recharge, 1 for month card and 2 for payment records; any
		// other id falls through and sends the default 0.
		int type = 0;
		switch (v.getId()) {
		case R.id.tv_rechage_record://充值
			type = 0;
			break;
		case R.id.tv_monthcard_record://月卡
			type = 1;
			break;
		case R.id.tv_payment_record://消费
			type = 2;
			break;
		}
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_record);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

}
