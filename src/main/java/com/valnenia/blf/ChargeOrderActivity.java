/*
 * Shows the bill of one charging pile, identified by the "devId" extra. onCreate stores the id,
 * builds the header from the stored park name plus that id, and fetches the pile info only when a
 * network is connected. Otherwise it just shows a toast and the bill lines keep their layout
 * defaults. The response's data object supplies the energy, minutes and amount, and each is
 * written into its own line with a label and unit.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.ChargingPileDeviceModel;
import com.valnenia.blf.model.ChargingPileDeviceModel.ChargingPileInfo;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 充电账单: 充电桩devId本次充电的电量、时长、金额
 */
public class ChargeOrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private TextView tv_dev_id, tv_charge_energy, tv_charge_min, tv_bill_money;
	private String mChargeDevid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_order);
		ExitApplication.getInstanse().addActivity(this);
		// This is read before initView, which uses it in the header text.
		mChargeDevid = getIntent().getStringExtra("devId");
		initView();
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			getChargeBill();
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("充电账单");
		tv_dev_id = (TextView) findViewById(R.id.tv_dev_id);
		tv_charge_energy = (TextView) findViewById(R.id.tv_charge_energy);
		tv_charge_min = (TextView) findViewById(R.id.tv_charge_min);
		tv_bill_money = (TextView) findViewById(R.id.tv_bill_money);
		// Concatenation gives, for example, the stored park name followed by "5号充电桩" when devId is
		// "5".
		tv_dev_id.setText(Tools.getString(getApplicationContext(), "parkName") + mChargeDevid + "号充电桩");
		findViewById(R.id.top_left).setOnClickListener(this);
	}

	/**
	 * 获取充电桩信息中的账单
	 */
	private void getChargeBill() {
		RequestParams params = new RequestParams();
		params.put("devId", mChargeDevid);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				// Only the data member of the parsed model is used. Its getters are printed as
				// returned, with no formatting or rounding.
				ChargingPileInfo info = JsonUtils.shareJsonUtils()
						.parseJson2Obj(result, ChargingPileDeviceModel.class).getData();
				tv_charge_energy.setText("充电电量：" + info.getCharge_energy() + "度");
				tv_charge_min.setText("充电时长：" + info.getCharge_min() + "分钟");
				tv_bill_money.setText("消费金额：" + info.getBill_money() + "元");
			}

			@Override
			public void onFail(String reason) {
				// A null reason means there is no server message, so a fixed network-error text is
				// shown instead.
				if (reason != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), reason);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.charging.example/chargeSystem/rest/api/member/getChargingPileDeviceInfo", params);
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
