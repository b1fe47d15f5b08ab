/*
 * Builds a read-only details text from intent extras. Each key in KEYS is looked up and printed
 * after the label at the same index in LABELS, one line per key.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnenia.blf.util.ExitApplication;

/**
 * 月卡申请详情,显示传入的订单信息
 */
public class ApplyDatailsAcitvity extends BaseActivity implements View.OnClickListener {
	/**
	 * KEYS and LABELS are parallel arrays and must keep the same length and order. Extras not
	 * listed here, such as parkid or id, are not shown.
	 */
	private static final String[] KEYS = { "parkName", "orderNo", "carcode", "person", "phone", "applymonth",
			"applyprice", "allprice", "startTime", "endTime", "manager" };
	private static final String[] LABELS = { "停车场", "订单号", "车牌号", "申请人", "联系电话", "申请月数", "月卡单价",
			"总价", "开始时间", "结束时间", "管理员" };
	private TextView top_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_datails);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("申请详情");
		findViewById(R.id.top_left).setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < KEYS.length; i++) {
			// Bundle.get returns Object, so numeric extras print through their toString. A missing
			// key prints an empty value after its label.
			Object value = extras.get(KEYS[i]);
			sb.append(LABELS[i]).append("：").append(value == null ? "" : value).append("\n");
		}
		((TextView) findViewById(R.id.tv_apply_datails)).setText(sb.toString().trim());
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
