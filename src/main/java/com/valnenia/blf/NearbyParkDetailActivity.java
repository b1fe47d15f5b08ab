/*
 * Shows one parking lot's details, using the park id and optional list item that the list screen
 * passed in the intent. onCreate starts two independent requests: one fetches the details into
 * mParkDetail and fills the views through setView, the other sets the favourite checkbox. Until
 * the details arrive, the price, navigation and reservation actions fall back to defaults because
 * mParkDetail is null and is_can_yu_yue is false. The favourite checkbox calls add or remove
 * according to its new state and is disabled while that request runs. Feature checkboxes only
 * display server flags.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.NearbyParkDetailModel;
import com.valnenia.blf.model.NearbyParkModel;
import com.valnenia.blf.util.BNBaiduUtils;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.AlertDialog;
import com.loopj.android.http.RequestParams;

public class NearbyParkDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Park id from the intent, sent as parkId in every request.
	 */
	private String id;
	private CheckBox park_month;
	private CheckBox park_chong_dian;
	private CheckBox park_wash;
	private TextView tv_count_stall;
	private TextView tv_null_carstall;
	private TextView tv_one_text;
	private TextView tv_two_text;
	private TextView tv_park_address;
	private TextView tv_park_name;
	private TextView top_center;
	private ImageView top_left;
	private TextView textView_che_chang_miao_shu;
	private ImageView imageView_parklogo;
	/**
	 * The list item passed by the caller, possibly null; it is only reused as the reservation
	 * payload.
	 */
	private NearbyParkModel.NearbyParkList data;
	private ProgreesBarUtils mProgreesBarUtils;
	private CheckBox park_collect;
	private TextView park_type;
	/**
	 * Null until the detail request succeeds, so click handlers check it first.
	 */
	private NearbyParkModel.NearbyParkList  mParkDetail;
	private static final String TAG = "NearbyParkDetailActivity";
	/**
	 * Stays false until setView runs, so a reservation tap before the details load shows the
	 * not-supported toast.
	 */
	private boolean is_can_yu_yue;

	private void delet() {
		// Disabled so repeated taps cannot start overlapping requests; both callbacks re-enable
		// it.
		park_collect.setEnabled(false);
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", Tools.getString(getApplicationContext(), "id"));
		requestParams.put("parkId", id);
		HttpUrlUtils.doDeletCollect(this, "delet", requestParams, new HttpReqListener() {

			@Override
			public void onSucces(Object object, String jsonStr) {
				showToast("已取消收藏");
				park_collect.setChecked(false);
				park_collect.setEnabled(true);
			}

			@Override
			public void onFail(Object object, String jsonStr) {
				showToast(jsonStr);
				// After a failed removal, the box stays unchecked only when the server says the
				// park was not a favourite; otherwise it goes back to checked because the
				// favourite still exists.
				park_collect.setChecked(!"停车场未被收藏".equals(jsonStr));
				park_collect.setEnabled(true);

			}
		});
	}

	//判断是否收藏了改停车场
	private void getIsCollect() {
		// Success means the park is a favourite; the "not collected" failure text is the expected
		// negative answer and is handled silently.
		RequestParams requestParams = new RequestParams();
		requestParams.put("parkId", id);
		requestParams.put("memberId", Tools.getString(this, "id"));
		HttpUrlUtils.doIsCollect(this, "isCollect", requestParams, new HttpReqListener() {
			@Override
			public void onSucces(Object object, String jsonStr) {
				park_collect.setChecked(true);
			}

			@Override
			public void onFail(Object object, String jsonStr) {
				if ("停车场未被收藏".equals(jsonStr)) {
					park_collect.setChecked(false);
				} else {
					showToast(jsonStr);
				}
			}
		});
	}

	// 停车的颜色
	private void setTextView_che_wei_color(TextView tv, int freeSpace) {
		int colorRes;
		// Free spaces 0 to 20 get the red colour, 21 to 49 get ju_huang_se, and 50 or more get
		// green_login; for example, 35 free spaces shows ju_huang_se.
		if (freeSpace <= 20) {
			colorRes = R.color.actionsheet_red;
		} else if (freeSpace < 50) {
			colorRes = R.color.ju_huang_se;
		} else {
			colorRes = R.color.green_login;
		}
		tv.setTextColor(getResources().getColor(colorRes));
	}

	/**
	 * 收藏
	 */
	public void collect() {
		// The click has already checked the box, so a failure has to uncheck it again.
		park_collect.setEnabled(false);
		mProgreesBarUtils.show();
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		params.put("parkId", id);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String data) {
				mProgreesBarUtils.dismiss();
				Tools.duoDianJiShiJianToast(getApplicationContext(), "收藏成功");
				park_collect.setChecked(true);
				park_collect.setEnabled(true);
			}

			@Override
			public void onFail(String e) {
				mProgreesBarUtils.dismiss();
				// An empty server message is replaced with a generic network error so the toast is
				// never blank.
				if (Tools.isEmpty(e)) {
					e = "网络异常";
				}
				showToast(e);
				park_collect.setChecked(false);
				park_collect.setEnabled(true);
			}
		}, "https://www.parking.example/parkSystem/rest/api/member/collectPark?", params);
	}

	// 获取停车场的详细信息
	public void getNearbyParkDetail() {
		// Sends the member, the park and the current position (X longitude, Y latitude); the
		// progress shown in onCreate is dismissed only by this request's callbacks.
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		params.put("parkId", id);
		params.put("positionX", Double.valueOf(MainApplication.getLongitude()));
		params.put("positionY", Double.valueOf(MainApplication.getLatitude()));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				Log.d(TAG, result);
				NearbyParkDetailModel parkDetailModel = JsonUtils.shareJsonUtils().parseJson2Obj(result, NearbyParkDetailModel.class);
				mParkDetail = parkDetailModel.getData();
				setView();
				mProgreesBarUtils.dismiss();
			}

			@Override
			public void onFail(String e) {
				mProgreesBarUtils.dismiss();
				if (Tools.isEmpty(e)) {
					e = "网络异常";
				}
				showToast(e);
			}
		}, "https://www.parking.example/parkSystem/rest/api/member/companyParkInfo?", params);
	}

	public void initView() {

		park_collect = (CheckBox) findViewById(R.id.park_collect);
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		tv_count_stall = (TextView) findViewById(R.id.tv_count_stall);
		tv_null_carstall = (TextView) findViewById(R.id.tv_null_carstall);
		tv_one_text = (TextView) findViewById(R.id.tv_one_text);
		tv_park_address = (TextView) findViewById(R.id.tv_park_address);
		tv_park_name = (TextView) findViewById(R.id.park_name);
		tv_two_text = (TextView) findViewById(R.id.tv_two_text);
		textView_che_chang_miao_shu = (TextView) findViewById(R.id.textView_che_chang_miao_shu);
		park_wash = (CheckBox) findViewById(R.id.park_wash);
		park_month = (CheckBox) findViewById(R.id.park_month);
		park_chong_dian = (CheckBox) findViewById(R.id.park_chong_dian);
		imageView_parklogo = (ImageView) findViewById(R.id.imageView_parklogo);
		top_center.setText("车场详情");
		top_left.setOnClickListener(this);
		findViewById(R.id.btn_appoint).setOnClickListener(this);
		findViewById(R.id.btn_gps).setOnClickListener(this);
		park_collect.setOnClickListener(this);
		findViewById(R.id.park_price).setOnClickListener(this);
		// Wash and charging boxes are display only, set from server flags in setView.
		park_wash.setEnabled(false);
		park_chong_dian.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.park_collect:
				// A CheckBox has already toggled when onClick runs, so this is the new state:
				// checked adds the favourite, unchecked removes it.
				boolean isChecked = ((CheckBox) v).isChecked();
				if (isChecked) {
					collect();
				} else {
				  delet();
				}
				break;
			case R.id.park_price:
				String msg = "暂无收费详情";
				// Falls back to the fixed "no fee details" text when the details have not loaded
				// or have no fee description.
				if (mParkDetail != null && !Tools.isEmpty(mParkDetail.getFeeIntroduce())) {
					msg = mParkDetail.getFeeIntroduce();
				}
				new AlertDialog(this).builder().setTitle("收费详情").setMsg(msg).setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			case R.id.btn_gps:
				if (mParkDetail != null) {
					// Longitude is passed before latitude, matching the list screen's call.
					BNBaiduUtils.getInstance().routeplanToNavi(mParkDetail.getT_lon(), mParkDetail.getT_lat(), NearbyParkDetailActivity.this);
				}
				break;
			case R.id.btn_appoint:
				if (is_can_yu_yue) {
					if (Tools.getBoolean(this, "isLogin")) {
						Intent in = new Intent(this, YuYueCheChangActivity.class);
						// A caller may not supply the list item, so an empty one is created; only
						// the id is guaranteed to be set.
						if (data==null) {
							data = new NearbyParkModel.NearbyParkList();
						}
						data.setId(id);
						in.putExtra("TAG", data);
						startActivity(in);
					}else {
						Tools.showDialog(this);
					}
				}else {
					showToast("该停车场暂不支持预约");
				}
				break;
			case R.id.top_left:
				finish();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_detail);
		ExitApplication.getInstanse().addActivity(this);
		id = getIntent().getStringExtra("id");
		data = (NearbyParkModel.NearbyParkList) getIntent().getSerializableExtra("TAG");
		mProgreesBarUtils = new ProgreesBarUtils(this);
		initView();
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			mProgreesBarUtils.show();
			getNearbyParkDetail();
			getIsCollect();//判断是否收藏
			// The month-card listener is attached only when online, so offline taps just toggle
			// the box.
			park_month.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					park_month.toggle();// 只作标记: 还原点击前的勾选
					// After the revert, the checked state is the server's month flag, so the month
					// card screen opens only for parks that offer it.
					if (park_month.isChecked()) {
						startActivity(new Intent(NearbyParkDetailActivity.this,MonthCardActivity.class).putExtra("id", id));
					}
				}
			});
			
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
	}

	public void setView() {
		// Requires mParkDetail to be set, which holds because the detail success callback is the
		// only caller.
		tv_count_stall.setText(""+mParkDetail.getTotal_space());
		tv_null_carstall.setText(""+mParkDetail.getFree_space());
		tv_one_text.setText(mParkDetail.getInfo_price_one());
		tv_two_text.setText(mParkDetail.getInfo_price_two());
		tv_park_address.setText(mParkDetail.getAddress());
		tv_park_name.setText(mParkDetail.getPark_name());
		textView_che_chang_miao_shu.setText(mParkDetail.getParkIntroduce());
		setTextView_che_wei_color(tv_null_carstall, mParkDetail.getFree_space());
		String parklogoInfo = mParkDetail.getParklogo();
		// A logo path without "http" is treated as relative and prefixed with the site root, so
		// "upload/a.png" becomes the root followed by that path; empty values are left unchanged.
		if (!Tools.isEmpty(parklogoInfo) && !parklogoInfo.contains("http")) {
			parklogoInfo = "https://www.parking.example/parkSystem/" + parklogoInfo;
		}
		if (mParkDetail.getIs_month() == 0) {
			park_month.setChecked(false);
		}else {
			park_month.setChecked(true);
		}
		if (mParkDetail.getIs_wash() == 0) {
			park_wash.setChecked(false);
		}else{
			park_wash.setChecked(true);
		}
		if (mParkDetail.getParkelec()==0) {
			park_chong_dian.setChecked(false);
		}else{
			park_chong_dian.setChecked(true);
		}
		if (mParkDetail.getIs_appoint()==0) {
			//可以被预约
			is_can_yu_yue = true;
		}else{
			is_can_yu_yue = false;
		}
		
		// The logo is loaded through the application's shared image loader and options after all
		// text fields are filled.
		MainApplication.imageLoader.displayImage(parklogoInfo, imageView_parklogo, MainApplication.options);
	}
}
