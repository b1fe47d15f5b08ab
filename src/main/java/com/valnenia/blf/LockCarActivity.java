/*
 * Lets the user lock or unlock the car whose plate is stored locally. onCreate wires the slider to
 * mHandler and fetches the car's current status right away, which sets both the slider position
 * and the status text. After that the slider posts what 0 or 1 to the handler, and each message
 * sends a lockCar request. Success updates the text and shows a toast; failure only shows a toast.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.MyLoveCarInfoModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.SliderRelativeLayout;
import com.loopj.android.http.RequestParams;

/**
 * 锁车: 滑过中线(消息0)锁车,退回(消息1)解锁
 */
public class LockCarActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center, tv_lock_state;
	private SliderRelativeLayout slider;

	/**
	 * Created during construction, so it is bound to the main thread's looper. what 0 maps to
	 * status 1 and what 1 maps to status 0.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lockCar(1);
				break;
			case 1:
				lockCar(0);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_car);
		ExitApplication.getInstanse().addActivity(this);
		initView();
		getCarInfo();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("锁车");
		tv_lock_state = (TextView) findViewById(R.id.tv_lock_state);
		slider = (SliderRelativeLayout) findViewById(R.id.slider_lock);
		slider.setMainHandler(mHandler);
		findViewById(R.id.top_left).setOnClickListener(this);
	}

	/**
	 * Keeps the slider and label in step with the server value. A status of 1 shows locked, and
	 * any other value shows unlocked.
	 */
	private void showStatus(int status) {
		slider.status(status);
		tv_lock_state.setText(status == 1 ? "已锁车" : "未锁车");
	}

	/**
	 * 获取车辆当前锁车状态
	 */
	public void getCarInfo() {
		RequestParams params = new RequestParams();
		// Both requests identify the car by the plate stored under "carPlate".
		params.put("carPlate", Tools.getString(getApplicationContext(), "carPlate"));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String json) {
				MyLoveCarInfoModel model = JsonUtils.shareJsonUtils().parseJson2Obj(json, MyLoveCarInfoModel.class);
				showStatus(model.getData().getStatus());
			}

			@Override
			public void onFail(String err) {
				if (err != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), err);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.parking.example/blfSystem/rest/api/member/carInfo", params);
	}

	/**
	 * 锁车/解锁
	 * @param status 1 锁车 0 解锁
	 */
	public void lockCar(final int status) {
		RequestParams params = new RequestParams();
		params.put("carPlate", Tools.getString(getApplicationContext(), "carPlate"));
		// Sent as the string "1" or "0".
		params.put("status", status + "");
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String json) {
				// Only the label is updated here. showStatus is not called, so the slider is not
				// set from this response.
				tv_lock_state.setText(status == 1 ? "已锁车" : "未锁车");
				Tools.duoDianJiShiJianToast(getApplicationContext(), status == 1 ? "锁车成功" : "解锁成功");
			}

			@Override
			public void onFail(String err) {
				if (err != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), err);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.parking.example/blfSystem/rest/api/member/lockCar", params);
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
