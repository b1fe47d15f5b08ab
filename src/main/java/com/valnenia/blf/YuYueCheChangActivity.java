/*
 * Books a parking slot at a chosen park, or shows an existing appointment when an appointment id
 * is passed in. In booking mode, onCreate fills the form from the serialized park item and asks
 * the server whether this plate may book. Closing either time picker checks the chosen times and
 * fetches the estimated fee. The submit button opens a payment popup, and the balance and Alipay
 * paths call doPay on success to create the appointment. Fields such as money, money_yu_ji,
 * isTimeTrue and isYuYue are filled by asynchronous callbacks and read later by click handlers, so
 * their values depend on which replies have arrived.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.AppointmentDetailsModel;
import com.valnenia.blf.model.DataStringModel;
import com.valnenia.blf.model.NearbyParkModel;
import com.valnenia.blf.model.SubscribeModel;
import com.valnenia.blf.pay.AliPay;
import com.valnenia.blf.pay.OrderModle;
import com.valnenia.blf.pay.WxPay;
import com.valnenia.blf.util.BNBaiduUtils;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.loopj.android.http.RequestParams;

import java.util.Date;

/**
 * 类描述：预约车场类
 */
public class YuYueCheChangActivity extends BaseActivity implements View.OnClickListener, OnDismissListener {
	/**
	 * Pattern used both to display the picked times and, because getParkFee and doPay send the
	 * label text, to format the times sent to the server.
	 */
	private static final String FORMAT_DATE = "yyyy-MM-dd HH:mm";
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
	 * still points at that instance.
	 */
	public static YuYueCheChangActivity mYuYueCheChangActivity;
	private TextView textView_title;
	private TextView tv_start_time, tv_end_time;
	private TextView textView__che_pai;
	private TextView textView_ding_jin;
	private TextView textView_name;
	/**
	 * Set by the popup row click just before payment starts, so doPay sends the method actually
	 * used as "type".
	 */
	private int pay_type = 0;// 支付类型：0余额支付 1支付宝支付，2微信支付
	private Button button;
	/**
	 * Deposit amount: the park's appoint fee in booking mode, or the stored appointment money in
	 * details mode; every payment path charges this value.
	 */
	private double money = 0;
	private TextView textView_yu_ji;// 预计费用
	/**
	 * Stays 0 until getParkFee succeeds; doPay sends whatever value is current at that moment.
	 */
	private double money_yu_ji;// 预计费用
	private TimePickerView pickerView_start, pickerView_end;
	/**
	 * Epoch milliseconds written by the picker select listeners and compared in onDismiss.
	 */
	private long start_time, end_time;
	private NearbyParkModel.NearbyParkList data;
	private String title;
	private ImageView imageView_yu_e, imageView_wei_xin, imageView_zhi_fu_bao;
	/**
	 * A non-empty id switches the screen to details mode, where the button navigates instead of
	 * booking.
	 */
	private String id;
	private SubscribeModel.SubscribeData mParkDetail;
	/**
	 * Becomes true only after a dismiss with start strictly before end, and goes back to false on
	 * any later invalid pick.
	 */
	private boolean isTimeTrue = false;// 预约开始时间和结束时间是否正确,正确为true
	private boolean isYuYue = false;// 预约查询接口是否返回成功
	private boolean reservationBlocked = false;// 为true时不允许预约

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yu_yue_che_chang);
		data = (NearbyParkModel.NearbyParkList) getIntent()
				.getSerializableExtra("TAG");
		id = getIntent().getStringExtra("id");
		mYuYueCheChangActivity = this;
		initView();
		initPickerView();
		// When offline, only a toast is shown; nothing is loaded and isYuYue stays false, so
		// booking is refused later.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			if (!Tools.isEmpty(id)) {
				getAppointmentDetails();
				textView_title.setText("预约详情");
			} else {
				setDataView();
				getIsAppointment();
			}
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}

		// Defaults for a picker dismissed without a selection; both are read as "now", so the
		// start is not later than the end until the user picks.
		start_time = System.currentTimeMillis();
		end_time = System.currentTimeMillis();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		textView_title = (TextView) findViewById(R.id.top_center);
		ImageView top_left = (ImageView) findViewById(R.id.top_left);
		top_left.setVisibility(View.VISIBLE);
		tv_start_time = (TextView) findViewById(R.id.textView_start_time);
		tv_end_time = (TextView) findViewById(R.id.textView_end_time);
		textView_yu_ji = (TextView) findViewById(R.id.textView_yu_ji);
		textView__che_pai = (TextView) findViewById(R.id.textView__che_pai);
		textView_ding_jin = (TextView) findViewById(R.id.textView_ding_jin);
		textView_name = (TextView) findViewById(R.id.textView_name);
		button = (Button) findViewById(R.id.button);
		top_left.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	/**
	 * 初始化时间选择器
	 */
	private void initPickerView() {
		// Type.ALL lets the user choose date and time; both pickers share this activity as dismiss
		// listener, so closing either one re-checks the pair.
		pickerView_start = new TimePickerView(this, TimePickerView.Type.ALL);
		pickerView_end = new TimePickerView(this, TimePickerView.Type.ALL);
		pickerView_start
				.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date) {
						start_time = date.getTime();
					}
				});
		pickerView_end.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				end_time = date.getTime();
			}
		});
		pickerView_start.setOnDismissListener(this);
		pickerView_end.setOnDismissListener(this);
	}

	/**
	 * 设置数据
	 */
	private void setDataView() {
		if (data != null) {
			title = "预约停车";
			money = data.getAppoint_fee();
			textView_title.setText(title);
			// Both labels start at the current time, and this text is what is sent to the server
			// until a picker changes it.
			tv_start_time.setText(Tools.getDate(FORMAT_DATE));
			tv_end_time.setText(Tools.getDate(FORMAT_DATE));
			textView__che_pai.setText(Tools.getString(this, "carPlate"));
			textView_ding_jin.setText(getString(R.string.rmb) + money);
			textView_name.setText(data.getPark_name());
		}
	}

	/**
	 * 显示预约详情
	 */
	private void setNullDataView() {
		// In details mode the button becomes navigation, and the time labels are disabled so a
		// stored appointment cannot be re-picked.
		button.setText(getString(R.string.gps));
		if (mParkDetail != null) {
			money = mParkDetail.getAppoint_money();
			tv_start_time.setText(mParkDetail.getStart_time());
			tv_end_time.setText(mParkDetail.getEnd_time());
			tv_start_time.setEnabled(false);
			tv_end_time.setEnabled(false);
			textView__che_pai.setText(mParkDetail.getAppoint_carPlate());
			textView_ding_jin.setText(getString(R.string.rmb)
					+ mParkDetail.getAppoint_money());
			textView_name.setText(mParkDetail.getPark_name());
			textView_yu_ji.setText(getString(R.string.rmb) + mParkDetail.getPark_fee());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_start_time:// 开始时间
			pickerView_start.show();
			break;
		case R.id.textView_end_time:// 结束时间
			pickerView_end.show();
			break;
		case R.id.top_left:
			finish();
			break;
		case R.id.button:
			// Checks run in order: the block flag, then valid times, then the availability reply.
			// In details mode, navigation to the park's lon/lat starts only once the details have
			// loaded; before that, the click does nothing.
			if (reservationBlocked && Tools.isEmpty(id)) {
				Tools.shortToast(getApplicationContext(),"暂不能预约!");
				return;
			} else if (Tools.isEmpty(id)) {// 预约
				if (isTimeTrue) {// 时间是否正确
					if (!isYuYue) {
						Tools.shortToast(getApplicationContext(), "该车场不支持预约!");
						return;
					} else {
						showPopuWindow();
					}
				} else {
					showToast("请选择正确的开始时间和结束时间");
				}
			} else if (mParkDetail != null) {// gps 导航
				BNBaiduUtils.getInstance().routeplanToNavi(mParkDetail.getT_lon(),mParkDetail.getT_lat(), this);
			}
			break;
		// These ids belong to rows in the payment popup, which showPopuWindow wires to this
		// listener.
		case R.id.linearLayout_yu_e:
			pay_type = 0;
			doPayForYuE();
			break;
		case R.id.linearLayout_wei_xin:
			pay_type = 2;
			payWeiXin();
			break;
		case R.id.linearLayout_zhi_fu_bao:
			pay_type = 1;
			payZhiFuBao();
			break;
		}
	}

	/*
	 * 时间选择器关闭后显示并校验所选时间
	 */
	@Override
	public void onDismiss(Object arg0) {
		// Labels are updated before validation, so even a rejected pick is shown to the user.
		tv_start_time.setText(Tools.getFormatedDateTime(FORMAT_DATE, start_time));
		tv_end_time.setText(Tools.getFormatedDateTime(FORMAT_DATE, end_time));

		// Example: start 10:00 and end 09:30 takes the second branch and sends no fee request;
		// start 09:00 and end 11:00 is valid and triggers getParkFee with the displayed strings.
		if (start_time == end_time) {
			showToast("开始时间等于结束时间");
			isTimeTrue = false;
		} else if (start_time > end_time) {
			showToast("开始时间大于于结束时间");
			isTimeTrue = false;
		} else {
			isTimeTrue = true;
			getParkFee();
		}
	}

	/**
	 * POPUPWINDOW
	 */
	private void showPopuWindow() {
		// 创建contentView
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.view_popupwindow_pay, null);
		imageView_yu_e = (ImageView) contentView
				.findViewById(R.id.imageView_yu_e);
		imageView_wei_xin = (ImageView) contentView
				.findViewById(R.id.imageView_wei_xin);
		imageView_zhi_fu_bao = (ImageView) contentView
				.findViewById(R.id.imageView_zhi_fu_bao);
		contentView.findViewById(R.id.linearLayout_yu_e)
				.setOnClickListener(this);
		contentView.findViewById(R.id.linearLayout_wei_xin)
				.setOnClickListener(this);
		contentView.findViewById(R.id.linearLayout_zhi_fu_bao)
				.setOnClickListener(this);
		// The final true makes the window focusable; the background drawable set below lets
		// touches outside close it.
		PopupWindow window = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setAnimationStyle(R.style.popwin_anim_style);
		int ypos = Tools.dip2px(this, 14);
		// The window is created just above, so isShowing is false and the else branch runs on each
		// call. The button reads "cancel" while the popup is open and is reset to the pay text
		// when it closes.
		if (window.isShowing()) {
			window.dismiss();
		} else {
			button.setText(getString(R.string.pay_quxiao));
			window.showAsDropDown(button, 0, ypos);
		}
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				button.setText(getString(R.string.pay_zhifu));
			}
		});
	}

	/**
	 * 余额支付
	 */
	private void doPayForYuE() {
		// Marks balance as the selected method by swapping the three check icons.
		imageView_wei_xin.setImageResource(R.drawable.icon_pay_unchecked);
		imageView_yu_e.setImageResource(R.drawable.icon_pay_xuan_checked);
		imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_unchecked);
		RequestParams p = new RequestParams();
		p.put("memberId", Tools.getString(this, "id"));
		p.put("fee", money);
		// On success the server message is shown and doPay creates the appointment with pay_type
		// 0; on failure only the error is shown.
		HttpUrlUtils.doPayParkFeeForYuE(this, "pay_yu_e", p,
				new HttpReqListener() {

					@Override
					public void onSucces(Object object, String response) {
						DataStringModel model = JsonUtils.shareJsonUtils()
								.parseJson2Obj(response, DataStringModel.class);
						showToast(model.getMsg());
						doPay();
					}

					@Override
					public void onFail(Object object, String error_msg) {
						showToast(error_msg);
					}
				});
	}

	/**
	 * 微信支付
	 */
	private void payWeiXin() {
		// Stores the park name under "pkName" through Tools before handing off to WeChat.
		Tools.saveString(this, "pkName", textView_name.getText().toString()
				.trim());
		imageView_wei_xin.setImageResource(R.drawable.icon_pay_xuan_checked);
		imageView_yu_e.setImageResource(R.drawable.icon_pay_unchecked);
		imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_unchecked);
		// Tags the shared order as type 3 before paying; no completion callback is registered
		// here, so this path does not call doPay from this class.
		OrderModle.getInstance().setType(3);
		WxPay.getInstance(this).Pay(money,title);
	}

	/**
	 * 支付宝支付
	 */
	private void payZhiFuBao() {
		imageView_wei_xin.setImageResource(R.drawable.icon_pay_unchecked);
		imageView_yu_e.setImageResource(R.drawable.icon_pay_unchecked);
		imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_xuan_checked);
		// The amount is passed as text by concatenation, for example 5.0 becomes "5.0".
		AliPay.getInstance(this).pay(money + "", "预约停车", new RequestFinishListener() {

			@Override
			public void onsuccess(String out_trade_no) {
                doPay();
			}

			@Override
			public void onFail(String message) {
				showToast(message);
			}
		});
	}

	/**
	 * Posts the appointment with the form's time strings, the estimated fee, the deposit and the
	 * pay type. It reads data.getId(), so it needs booking-mode data. On success it opens
	 * MyCarActivity with type 0 and closes this screen.
	 */
	public void doPay() {
		RequestParams p = new RequestParams();
		p.put("appointCarplate", Tools.getString(this, "carPlate"));// 车牌号
		p.put("memberId", Tools.getString(this, "id"));// 会员号
		p.put("startTime", tv_start_time.getText());// 开始时间
		p.put("endTime", tv_end_time.getText());// 结束时间
		p.put("parkFee", money_yu_ji);// 预计费用
		p.put("parkId", data.getId());// 车场ID
		p.put("appointFee", money);// 预约费用
		p.put("type", pay_type);// 支付类型
		HttpUrlUtils.doAppointParkInfo(this, "pay", p , new HttpReqListener() {
			
			@Override
			public void onSucces(Object object, String response) {
				DataStringModel model = JsonUtils.shareJsonUtils().parseJson2Obj(response, DataStringModel.class);
				showToast(model.getMsg());
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MyCarActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void onFail(Object object,String error_msg) {
				showToast(error_msg);
			}
		});
	}

	/**
	 * 查询预计费用接口
	 */
	private void getParkFee() {
		// Sends the displayed start and end strings, not the millisecond fields, so the server
		// sees minute-resolution times.
		RequestParams param = new RequestParams();
		param.put("inTime", tv_start_time.getText());// 开始时间
		param.put("outTime", tv_end_time.getText());// 结束时间
		param.put("parkId", data.getId());// 预约车场ID
		HttpUrlUtils.doGetParkFee_Yu_Ji(this, "yu_ji_fee", param,
				new HttpReqListener() {

					@Override
					public void onSucces(Object object, String response) {
						DataStringModel model = JsonUtils.shareJsonUtils()
								.parseJson2Obj(response, DataStringModel.class);
						// The label is set before parsing, so it shows the server's text even if
						// that text does not parse as a number; for example, "12.5" shows with the
						// currency prefix and is stored as 12.5.
						textView_yu_ji.setText(getString(R.string.rmb) + model.getData());
						money_yu_ji = Double.valueOf(model.getData());
					}

					@Override
					public void onFail(Object object,String error_msg) {
						showToast(error_msg);
					}
				});
	}

	/**
	 * 预约详情
	 */
	private void getAppointmentDetails() {
		RequestParams params = new RequestParams();
		params.put("appointId", id);// 预约ID
		HttpUrlUtils.doGetAppointmentDetails(this, "yu_yue_xiang_qing", params, new HttpReqListener() {
			
			@Override
			public void onSucces(Object object, String response) {
				AppointmentDetailsModel model = JsonUtils.shareJsonUtils().parseJson2Obj(response, AppointmentDetailsModel.class);
				// The reply's data object feeds setNullDataView, which fills the read-only view
				// and repurposes the button.
				mParkDetail = model.getData();
				setNullDataView();
			}
			
			@Override
			public void onFail(Object object, String error_msg) {
				showToast(error_msg);

			}
		});
	}

	/**
	 * 判断现在登录的用户是否可以预约车场
	 */
	private void getIsAppointment() {
		RequestParams p = new RequestParams();
		p.put("appointCarplate", Tools.getString(this, "carPlate"));// 车牌号
		p.put("memberId", Tools.getString(this, "id"));// 会员号
		p.put("parkId", data.getId());// 车场ID
		HttpUrlUtils.doGetIsAppointment(this, "is_yu", p, new HttpReqListener() {

			@Override
			public void onSucces(Object object, String response) {
				// Any successful reply allows booking, whatever its body says; a failure shows the
				// message and disallows it.
				isYuYue = true;
			}

			@Override
			public void onFail(Object object,String error_msg) {
				showToast(error_msg);
				isYuYue = false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The guard keeps a newer instance's static reference from being cleared when an older
		// screen is destroyed.
		if (mYuYueCheChangActivity == this) {
			mYuYueCheChangActivity = null;
		}
		super.onDestroy();
	}
}
