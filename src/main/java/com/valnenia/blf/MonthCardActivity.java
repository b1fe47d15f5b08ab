/*
 * Month card application form. initView prefills the phone and plate from local storage. The apply
 * button posts the form together with the member id and the park id from the "id" extra. On
 * success the returned order is copied field by field into extras for ApplyDatailsAcitvity, which
 * is started before this screen finishes, so back from the details does not return to the form.
 * Failure leaves the form open with a toast.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnenia.blf.model.MonthOrderDetailData;
import com.valnenia.blf.model.MonthOrderDetailModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 申请月卡(车场id为extra "id"),成功后进入申请详情
 */
public class MonthCardActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private EditText et_person, et_phone, et_carcode, et_applymonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_card);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("申请月卡");
		et_person = (EditText) findViewById(R.id.et_person);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_carcode = (EditText) findViewById(R.id.et_carcode);
		et_applymonth = (EditText) findViewById(R.id.et_applymonth);
		// Prefilled values stay editable, and the edited text is what gets sent.
		et_phone.setText(Tools.getString(this, "phone"));
		et_carcode.setText(Tools.getString(this, "carPlate"));
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.btn_apply).setOnClickListener(this);
	}

	public void applyMonthCard() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		// The incoming extra "id" is the park id and is sent as parkid. The outgoing "id" extra
		// below is the order's own id.
		params.put("parkid", getIntent().getStringExtra("id"));
		params.put("carcode", et_carcode.getText().toString().trim());
		// Months are sent as the trimmed text, not parsed to a number.
		params.put("applymonth", et_applymonth.getText().toString().trim());
		params.put("person", et_person.getText().toString().trim());
		params.put("phone", et_phone.getText().toString().trim());
		HttpUrlUtils.getMonthCardOrder(this, "apply", params, new HttpReqListener() {

			@Override
			public void onSucces(Object invoker, String json) {
				MonthOrderDetailData data = JsonUtils.shareJsonUtils()
						.parseJson2Obj(json, MonthOrderDetailModel.class).getData();
				// 与消息中的月卡订单相同的详情参数
				Intent intent = new Intent(MonthCardActivity.this, ApplyDatailsAcitvity.class);
				intent.putExtra("carcode", data.getCarcode());
				intent.putExtra("startTime", data.getStartTime());
				intent.putExtra("endTime", data.getEndTime());
				intent.putExtra("applymonth", data.getApplymonth());
				intent.putExtra("orderNo", data.getOrderNo());
				intent.putExtra("allprice", data.getAllprice());
				intent.putExtra("applyprice", data.getApplyprice());
				intent.putExtra("phone", data.getPhone());
				intent.putExtra("person", data.getPerson());
				intent.putExtra("parkid", data.getParkid());
				// The park name comes from the nested park object, and ApplyDatailsAcitvity reads
				// it under parkName.
				intent.putExtra("parkName", data.getPark().getParkName());
				// ApplyDatailsAcitvity does not display parkid or id; only keys listed in its KEYS
				// array appear.
				intent.putExtra("id", data.getId());
				intent.putExtra("manager", data.getManager());
				startActivity(intent);
				finish();
			}

			@Override
			public void onFail(Object invoker, String msg) {
				if (msg != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		// Pressing apply sends at once, with no connectivity or field check first.
		case R.id.btn_apply:
			applyMonthCard();
			break;
		}
	}
}
