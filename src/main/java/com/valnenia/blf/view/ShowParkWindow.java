/*
 * Shows a popup summarising one parking lot. The constructor inflates and wires the views in
 * initView, then setData fills them from the model and records whether booking is allowed. onClick
 * later reads that flag, so setData must run before any click, which the constructor guarantees.
 * Buttons hand GPS and booking to the caller's callback. Tapping the lot row opens its detail
 * screen, or asks the user to log in first.
 */
package com.valnenia.blf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnenia.blf.NearbyParkDetailActivity;
import com.valnenia.blf.R;
import com.valnenia.blf.listener.OnCallBackListener;
import com.valnenia.blf.model.NearbyParkModel;
import com.valnenia.blf.util.CustomToast;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.Tools;

public class ShowParkWindow extends BasePopupWindow implements View.OnClickListener {
	private Context mContext;
	private TextView tv_parkname;
	private TextView tv_park_num, tv_park_distance, tv_price, textView_chong_dian, tv_pay_yu_yue, tv_pay_yi_dong;
	private NearbyParkModel.NearbyParkList data;
	private Button btn_appoint, btn_gps;
	private OnCallBackListener mCallBackListener;
	/**
	 * Set only by setData: true when getIs_appoint() is 0.
	 */
	private boolean is_can_yu_yue;

	public ShowParkWindow(View view, NearbyParkModel.NearbyParkList data, Context mContext, OnCallBackListener mCallBackListener) {
		super(view);
		this.mContext = mContext;
		this.mCallBackListener = mCallBackListener;
		this.data = data;
		initView();
		setData();

	}

	@SuppressLint("InflateParams")
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_showpark, null);
		tv_parkname = (TextView) view.findViewById(R.id.tv_parkname);
		tv_park_num = (TextView) view.findViewById(R.id.tv_park_num);
		tv_park_distance = (TextView) view.findViewById(R.id.tv_park_distance);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		textView_chong_dian = (TextView) view.findViewById(R.id.textView_chong_dian);
		tv_pay_yu_yue = (TextView) view.findViewById(R.id.textView__pay_yu_yue);
		tv_pay_yi_dong = (TextView) view.findViewById(R.id.textView__pay_yi_dong);
		btn_appoint = (Button) view.findViewById(R.id.btn_appoint);
		btn_gps = (Button) view.findViewById(R.id.btn_gps);
		btn_appoint.setOnClickListener(this);
		btn_gps.setOnClickListener(this);
		view.findViewById(R.id.linear_park).setOnClickListener(this);
		// The screen height comes from the activity tracked by ExitApplication rather than from
		// mContext, and is passed to setPopupAttribute along with the context.
		int height = ExitApplication.getInstanse().getTopActivity().getResources().getDisplayMetrics().heightPixels;
		setContentView(view);
		setPopupAttribute(mContext, height);
	}

	private void setData() {
		tv_parkname.setText(data.getPark_name());
		// The flags read inverted here: 0 from getIs_pay or getIs_appoint shows its tag, while
		// getParkelec shows its tag only on 1.
		if (data.getIs_pay() == 0) {
			tv_pay_yi_dong.setVisibility(View.VISIBLE);
		} else {
			tv_pay_yi_dong.setVisibility(View.GONE);
		}
		if (data.getIs_appoint() == 0) {
			tv_pay_yu_yue.setVisibility(View.VISIBLE);
			is_can_yu_yue = true;
		} else {
			tv_pay_yu_yue.setVisibility(View.GONE);
			is_can_yu_yue = false;
		}
		if (data.getParkelec() == 1) {
			textView_chong_dian.setVisibility(View.VISIBLE);
		} else {
			textView_chong_dian.setVisibility(View.GONE);
		}
		// For example, free 12 and total 80 gives "车位:12/80", which the next call colours red.
		tv_park_num.setText("车位:" + data.getFree_space() + "/" + data.getTotal_space());
		setTextView_che_wei_color(tv_park_num, data.getFree_space());
		tv_price.setText("价格:" + data.getPrice());
		tv_park_distance.setText("距您:" + data.getDistance() + "km");
	}

	/**
	 * 这里是根据剩余的车位来判断对应的车位颜色的显示
	 * 
	 * @param textView
	 * @param free_space
	 *            剩余车位数量
	 */
	private void setTextView_che_wei_color(TextView textView, int free_space) {
		int color;
		// Bands: 20 or fewer, including zero and negatives, is red; 21 to 49 is ju_huang_se; 50
		// and above is green. For example, 20 is red, 35 is ju_huang_se and 50 is green.
		if (free_space <= 20) {
			color = R.color.actionsheet_red;
		} else if (free_space < 50) {
			color = R.color.ju_huang_se;
		} else {
			color = R.color.green_login;
		}

		// The colour resource id has to be resolved to an ARGB value; passing the id to
		// setTextColor would be read as a colour itself.
		textView.setTextColor(mContext.getResources().getColor(color));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gps:
			mCallBackListener.Gps();
			break;
		case R.id.btn_appoint:
			// When booking is off the callback is never called and only a toast appears.
			if (is_can_yu_yue) {
				mCallBackListener.appint();
			} else {
				CustomToast.showToast(mContext, "该停车场暂不支持预约");
			}

			break;
		case R.id.linear_park:
			// Login state comes from the stored "isLogin" boolean read through Tools.
			if (Tools.getBoolean(mContext, "isLogin")) {
				Intent intent = new Intent(mContext, NearbyParkDetailActivity.class);
				intent.putExtra("id", data.getId());
				// The whole model goes along as an extra, so NearbyParkList has to be Serializable
				// or Parcelable. position_x carries the longitude and position_y the latitude.
				intent.putExtra("TAG", data);
				intent.putExtra("position_x", data.getT_lon());
				intent.putExtra("position_y", data.getT_lat());
				mContext.startActivity(intent);
			} else {
				// The cast requires the popup to have been built with an Activity as its context.
				Tools.showDialog((Activity) mContext);
			}
			break;
		default:
			break;
		}
	}

}
