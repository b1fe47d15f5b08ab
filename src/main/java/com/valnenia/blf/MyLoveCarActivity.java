/*
 * Shows the user's car profile (plate, brand, colour, car type, verification and lock status) and
 * lets the user edit and resubmit it. onCreate binds the views and then calls getCarInfo, whose
 * asynchronous reply fills myCarData and is pushed to the screen by setData. Brand and colour come
 * back from child screens through onActivityResult, while car type comes from a bottom popup. The
 * fields selectColor, carSort, carSize and carIsAuthen are shared between the callbacks and the
 * click handler, and updateCarInfo posts them to the server. carIsAuthen stays null until setData
 * runs, so verification-gated actions behave as unverified before the first reply arrives.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.MyLoveCaReqResultModel;
import com.valnenia.blf.model.MyLoveCarInfoModel;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

public class MyLoveCarActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "MyLoveCarActivity";
	/** 车辆认证 、信息选择分类 、颜色 、锁车 、车牌号、品牌、车型、状态 */
	private LinearLayout ll_auth ,ll_carsort ,ll_carColor ,ll_lockcar ,ll_carstely ;
	/** 车辆颜色 */
	private ImageView iv_color ;
	/**
	 * Each label is bound in initView and rewritten by setData once the server reply arrives.
	 */
	private TextView tv_mycarno ,tv_brand ,tv_carstely ,tv_authentication ,tv_lockcar ;
	/** 返回键 、中间文字显示 、右边显示文字 */
	private ImageView top_left ;
	/**
	 * The title and right-hand action label of the shared top bar; right_tv is made visible and
	 * acts as a second entry into verification.
	 */
	private TextView center_tv , right_tv ;
	/** 颜色、车牌号、汽车品牌、车辆类型 */
	private String selectColor= "#69C028",carPlate=null ,carSort = null,carSize ="其他车辆";
	/** 车辆认证状态 */
	private String carIsAuthen ;
	/** 我的爱车信息实体类  */
	private MyLoveCarInfoModel.MyLoveCarData myCarData = null ;
	/** 我的爱车返回实体类 */
	private MyLoveCaReqResultModel.MyLoveCarImage myCarImage = null ;
	/** 完善爱车资料  */
	private RelativeLayout rl_updateCarInfo;
	
	//显示蓝牌车 、 黄牌车 、 绿牌车 、其他车辆
	private void showPopwindow() {
		// The first child of the content frame is the activity's own root layout, and the popup is
		// anchored to it.
		ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
		View mParentView = parent.getChildAt(0);
		View view = View.inflate(this, R.layout.popwind_select_carkind, null); 
		
		/** 蓝牌车 、 黄牌车 、 绿牌车 、 其他车辆 、 取消  */
		Button btn_blucar = (Button) view.findViewById(R.id.btn_blucar);
		Button btn_yellcar = (Button) view.findViewById(R.id.btn_yellcar);
		Button btn_greecar = (Button) view.findViewById(R.id.btn_greecar);
		Button btn_othercar = (Button) view.findViewById(R.id.btn_othercar);
		Button btn_pop_cancel = (Button) view.findViewById(R.id.btn_camera_pop_cancel);
		//获取屏幕的宽和高
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		int heightPixels = getResources().getDisplayMetrics().heightPixels;
		// The popup is sized to the full display, so its translucent background covers the whole
		// screen behind the sheet.
		final PopupWindow popupWindow = new PopupWindow(view , widthPixels, heightPixels);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// Making the popup focusable lets it take input ahead of the window beneath it.
		popupWindow.setFocusable(true);
		// 不允许在外点击消失
		popupWindow.setOutsideTouchable(false);
		//屏蔽掉弹框后面不可操作
		ColorDrawable colorDrawable = new ColorDrawable(0x30000000);
		// The 0x30000000 fill is a mostly transparent black, which dims the screen behind the
		// sheet.
		popupWindow.setBackgroundDrawable(colorDrawable);
		//popupwindow的显示位置
		popupWindow.showAtLocation(mParentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// A single listener serves all five buttons. Each car-type button updates both the carSize
		// field and its label, while cancel leaves them as they are.
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {  
				case R.id.btn_blucar:  //蓝牌车
					carSize = "蓝牌车";
					tv_carstely.setText(carSize);
					break;
				case R.id.btn_yellcar:  //黄牌车
					carSize = "黄牌车";
					tv_carstely.setText(carSize);
					break;
				case R.id.btn_greecar:  //绿牌车
					carSize = "绿牌车";
					tv_carstely.setText(carSize);
					break;
				case R.id.btn_othercar:  //其他车辆
					carSize = "其他车辆";
					tv_carstely.setText(carSize);
					break;
				case R.id.btn_camera_pop_cancel:  //取消
					break;
				}
				// Every button closes the popup, including cancel. Because outside touches are
				// disabled, these buttons are the way to close it.
				popupWindow.dismiss();
			}
		}; 
		btn_blucar.setOnClickListener(clickListener);
		btn_yellcar.setOnClickListener(clickListener);
		btn_greecar.setOnClickListener(clickListener);
		btn_othercar.setOnClickListener(clickListener);
		btn_pop_cancel.setOnClickListener(clickListener);
	}
	
	/**
	 * 获取我的爱车信息
	 */
	public void getCarInfo() {
		RequestParams params = new RequestParams();
		//登录获取的 车牌号参数
		params.put("carPlate",Tools.getString(getApplicationContext(), "carPlate"));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			public void onsuccess(String json) {
				MyLoveCarInfoModel model = JsonUtils.shareJsonUtils().parseJson2Obj(json , MyLoveCarInfoModel.class);
				// This replaces any brand or colour the user picked earlier that has not been
				// submitted yet, because setData then copies the server values into carSort,
				// carSize and selectColor.
				myCarData = model.getData() ;
				setData();
			}
			@Override
			public void onFail(String err) {
				if (err != null) {
					Tools.duoDianJiShiJianToast(
							getApplicationContext(), err);
				} else {
					Tools.duoDianJiShiJianToast(
							getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.parking.example/blfSystem/rest/api/member/carInfo", params);
		
	}
	
	/**
	 * 车辆认证
	 * 未认证状态步入车辆认证界面
	 */
	public void goToAutheCommit() {
		// The verification screen is opened with authetag false and placeholder "-" values for the
		// contact name and phone.
		Intent intent = new Intent(this ,AttestaInfoComitActivity.class);
		if ("已认证".equals(carIsAuthen)) {
			//提示用户车辆已认证，不能重复认证
			Tools.shortToast(getApplicationContext(), "车辆已认证，不能重复认证!");
			intent.putExtra("authetag", true);
		} else {
			intent.putExtra("authetag", false);
			intent.putExtra("person", "-");
			intent.putExtra("phone", "-");
			startActivity(intent);
		}
	}
	

	/**
	 * 初始化控件
	 */
	public void initView(){
		ll_auth = (LinearLayout) findViewById(R.id.ll_auth);
		//品牌选择
		ll_carsort = (LinearLayout) findViewById(R.id.ll_carsort);
		ll_carColor = (LinearLayout) findViewById(R.id.ll_carColor);
		
		//完善爱车资料
		rl_updateCarInfo = (RelativeLayout) findViewById(R.id.rl_updateCarInfo);
		
		//锁车
		ll_lockcar = (LinearLayout) findViewById(R.id.ll_go_lockcar);
		//车辆类型
		ll_carstely = (LinearLayout) findViewById(R.id.ll_carstely);
		
		
		tv_mycarno = (TextView) findViewById(R.id.tv_mycarno);
		//从设置获取车牌号
		tv_mycarno.setText(Tools.getString(this,"carPlate"));
		// carPlate holds a trimmed copy of the label text, taken once during setup.
		carPlate = tv_mycarno.getText().toString().trim();
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		iv_color =(ImageView) findViewById(R.id.iv_color);
		//车辆类型
		tv_carstely = (TextView) findViewById(R.id.tv_carstely);
		tv_authentication = (TextView) findViewById(R.id.tv_authentication);
		tv_lockcar = (TextView) findViewById(R.id.tv_lockcar);
		top_left = (ImageView) findViewById(R.id.top_left);
		center_tv = (TextView) findViewById(R.id.top_center);
		right_tv = (TextView) findViewById(R.id.right_tv);
		center_tv.setText("我的爱车");
		right_tv.setText("认证");
		// These placeholder statuses stay on screen until setData overwrites them from the server
		// reply.
		tv_authentication.setText("未认证");
		tv_lockcar.setText("未锁车");
		right_tv.setVisibility(View.VISIBLE);
		ll_auth.setOnClickListener(this);
		ll_carsort.setOnClickListener(this);
		iv_color.setOnClickListener(this);
		ll_carColor.setOnClickListener(this);
		ll_lockcar.setOnClickListener(this);
		top_left.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		ll_carstely.setOnClickListener(this);
		rl_updateCarInfo.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, requestCode+"  "+resultCode);
		// Request code 1001 matches the brand picker started in onClick, and the chosen brand
		// comes back under the "TAG" extra.
		if (requestCode == 1001 && resultCode == RESULT_OK ) {
			if (data != null) {
				carSort = data.getStringExtra("TAG");  //获取汽车品牌
				tv_brand.setText(carSort);
			}
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			if (data != null) {
				// Colour code 1002 expects a string that Color.parseColor accepts, such as
				// "#69C028".
				selectColor = data.getStringExtra("selectColor");
				iv_color.setBackgroundColor(Color.parseColor(selectColor));  //获取车的颜色
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_carsort:  //汽车品牌分类
			startActivityForResult(new Intent(this ,CarSortSearchActivity.class), 1001);
			break;
		case R.id.ll_carColor:  //用户可选颜色
			startActivityForResult(new Intent(MyLoveCarActivity.this ,SelectColorActivity.class), 1002);
			break;
		case R.id.ll_carstely:  //车辆类型选择
			showPopwindow();
			break;
		case R.id.ll_auth:  //车辆认证
			goToAutheCommit();
			break;
		case R.id.rl_updateCarInfo:  //完善爱车资料
			// carSize defaults to "其他车辆" and selectColor to "#69C028", so in practice this check
			// blocks submission only while carSort has not yet been set by the brand picker or by
			// the server reply.
			if (!Tools.isEmpty(selectColor) && !Tools.isEmpty(carSort) && !Tools.isEmpty(carSize)) {
				updateCarInfo();
			}else {
				Tools.duoDianJiShiJianToast(this, "请选择颜色、品牌和车型资料信息！");
			}
			break;
		case R.id.ll_go_lockcar:  //锁车

			// carIsAuthen is derived from the verification label in setData, so it matches "已认证"
			// only after a server reply that carried an authentication id.
			if ("已认证".equals(carIsAuthen)) {
				// Locking also requires the stored "isInPark" flag; otherwise only a toast is
				// shown.
				if (Tools.getBoolean(getApplicationContext(), "isInPark")) {
					Intent intent = new Intent(this ,LockCarActivity.class);
					startActivity(intent);	
				} else {
					Tools.shortToast(getApplicationContext(), "车辆未停车，请入场停车后再进行锁车操作!");	
				}
				
			} else {
				//提示用户车辆认证
				Tools.duoDianJiShiJianToast(getApplicationContext(), "未认证车辆，请提交资料认证！");
				goToAutheCommit();
			}
			break;
		case R.id.top_left:  //返回键
			finish();
			break;
		case R.id.right_tv:  //认证按钮功能
			goToAutheCommit();
			break;
			
		default :
			break;
		}
	}

	/** 初始化组件 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_love_car);
		initView();
		// initView must run first, because getCarInfo's callback writes into the views it binds.
		getCarInfo();
	}
	
	/**
	 * 控件设置信息
	 */
	public void setData(){
		if (myCarData != null) {
			//车的颜色
			if (!Tools.isEmpty(myCarData.getCar_color())) {
				selectColor = myCarData.getCar_color();
				// The server colour may arrive with or without a leading '#'; for example "69C028"
				// becomes "#69C028" before parsing, and "#69C028" is used unchanged.
				if (myCarData.getCar_color().indexOf("#") != -1) {
					iv_color.setBackgroundColor(Color.parseColor(myCarData.getCar_color()));
				} else {
					iv_color.setBackgroundColor(Color.parseColor("#"+myCarData.getCar_color()));
				}	
			} else {
				// When the server has no colour, the current selectColor is shown, which is the
				// default "#69C028" unless the user picked a colour earlier.
				iv_color.setBackgroundColor(Color.parseColor(selectColor));
			}
			
			//车的品牌信息
			if (!Tools.isEmpty(myCarData.getCar_brand())) {
				carSort = myCarData.getCar_brand();
				tv_brand.setText(carSort);
			} else {
				tv_brand.setText("未知");
			}
			
			//车辆类型
			if (!Tools.isEmpty(myCarData.getCar_size())) {
				carSize = myCarData.getCar_size();
				tv_carstely.setText(carSize);
			} else {
				tv_carstely.setText("其他车辆");
			}
			
			//车辆是否认证信息
			if (!Tools.isEmpty(myCarData.getAuthentication_id())) {
				tv_authentication.setText("已认证");
			} else {
				tv_authentication.setText("未认证");
			}
			// The verification state is read back from the label text, so the on-screen text and
			// carIsAuthen always agree after setData.
			carIsAuthen = tv_authentication.getText().toString().trim();
			//车辆是否锁车的状态显示
			if (myCarData.getStatus() == 1) {
				tv_lockcar.setText("已锁车");
			} else {
				tv_lockcar.setText("未锁车");
			}
		}
	}
	
	/**
	 * 提交车辆信息完善
	 */
	public void updateCarInfo() {
		// The '#' is stripped before sending, so "#69C028" is posted as "69C028". This also
		// changes the stored selectColor field itself.
		selectColor = selectColor.replace("#", "");
		RequestParams params = new RequestParams();
		params.put("carPlate",  Tools.getString(getApplicationContext(), "carPlate"));
		params.put("carBrand", carSort);
		params.put("carSize", carSize);
		//获取注册登录或者手机号认证的手机号 用户无法更改
		params.put("contactNumber", Tools.getString(getApplicationContext(), "phone"));
		params.put("carColor", selectColor);
		params.put("note", "-");
		 
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			public void onsuccess(String json) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "资料修改成功!");
			}
			@Override
			public void onFail(String err) {
				if (err != null) {
					Tools.duoDianJiShiJianToast(
							getApplicationContext(), err);
				} else {
					Tools.duoDianJiShiJianToast(
							getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.parking.example/blfSystem/rest/api/member/updateCarInfo", params);
	}

}
