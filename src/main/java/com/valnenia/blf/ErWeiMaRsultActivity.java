/*
 * Shows the order screen for one wash or vacuum device, picked from a list or from a scan, checks
 * with the server that the device is free, and takes payment. onCreate must run initview,
 * initdata, listener and then chenckCarWasherisUse in that order, because each step uses fields
 * the one before it set, such as mDevid. Every payment path reads the payable amount from
 * mJiaoFei. mJiaoFei is kept up to date from the entered fee and the chosen coupon (couponId,
 * quanValue). A pay tap makes a fresh WashCarorderNo and opens a popup; each row in it pays by
 * balance, through WxPayWashCar or through AliPayWashCar. Balance and Alipay payments end in
 * submitWashCarOrder, which posts the signed order.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.CouponModel;
import com.valnenia.blf.model.DataStringModel;
import com.valnenia.blf.model.XiCheZhiF;
import com.valnenia.blf.pay.AliPayWashCar;
import com.valnenia.blf.pay.MD5Util;
import com.valnenia.blf.pay.OrderModle;
import com.valnenia.blf.pay.WxPayWashCar;
import com.valnenia.blf.util.AesCBC;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.HttpUtilsHavaStatus;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.LogUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.AlertDialog;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErWeiMaRsultActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mParkName; // 停车场名称
	private TextView mSheBeiH;// 设备号

	private TextView mDingDanHao;// 订单号

	private TextView mCarno;// 车牌号
	private EditText mFeiYong;// 费用
	private TextView mYouHui;// 优惠劵
	private TextView mJiaoFei;// 应缴的总费用
	private Button mPay;// 去支付

	private String mparkName; // 停车场名称
	private int equipmentFlag; // 设备类型
							   // (1:洗车机 其他:吸尘机)
	private String mNeiRong;
	private String mCanShu;
	private String[] mSplit;
	private String[] mStwo;
	private String[] mSone;
	private String[] mSth;
	private String mDevid,mDevName;
	public static ErWeiMaRsultActivity mErWeiMaRsultActivity;

	private String TAG = "ErWeiMaRsultActivity";
	/**
	 * Set to true only by a failed availability check; after that, a tap on pay shows the warning
	 * dialog instead of the payment popup.
	 */
	private boolean isUseCarWash = false;
	/**
	 * Warning text for goChoiceCarWash, chosen from the failure message of the availability check.
	 */
	private String isWork = null;
	/**
	 * Park name returned by the availability check; it stays null until that asynchronous request
	 * succeeds.
	 */
	private String mGetParkName=null;

	private DataStringModel mDataStringModel=null;

	private ImageView imageView_yu_e, imageView_wei_xin, imageView_zhi_fu_bao;
	private String OrderNo=null; // 获取洗车订单号
	/**
	 * Current order number, set by getOrderNo. It is shown on screen, and every payment path sends
	 * it.
	 */
	private String WashCarorderNo=null;
	private String payMoneyOrderNo = null;
	/**
	 * It is cleared after the first balance submission and nothing in this class sets it back, so
	 * a second balance tap in the same screen only shows a toast.
	 */
	private boolean payForYuE = true; // 不能重复点击余额支付，给的控制常量
	private String title = "洗车支付";
	private boolean flag = false;

	/**
	 * It stays null until a coupon comes back from CouponActivity; while it is null, the payable
	 * amount equals the entered fee.
	 */
	private String couponId;  //优惠券id
	private int quanValue;  //优惠券金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinche);
		initview();

		initdata();

		listener();

		chenckCarWasherisUse();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	/**
	 * 提示设备不可用，选择其他设备
	 */
	private void goChoiceCarWash(){
		// Both button labels are empty strings. Only the positive button does something, which is
		// to open MainActivity; the negative one leaves the user on this screen.
		new AlertDialog(this).builder().setTitle("提示"
		).setMsg(isWork).setPositiveButton("",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转主页
				Intent intent = new Intent(ErWeiMaRsultActivity.this, MainActivity.class);
				startActivity(intent);
			}
		}).setNegativeButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}



	private void listener() {
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ErWeiMaRsultActivity.this, ShareActivity.class));
			}
		});

		findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
            finish();
			}
		});

		// Request code 1 is the one onActivityResult checks to accept the chosen coupon.
		mYouHui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ErWeiMaRsultActivity.this,
						CouponActivity.class);
				intent.putExtra("leixing", 1);
				startActivityForResult(intent, 1);
			}
		});

		//给金额设置值的变换监听
		mFeiYong.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Example: with fee "30" and a coupon of 5, mJiaoFei shows "25"; with no coupon,
				// or when the field is empty, it shows the fee text as it is.
				String fee = editable.toString().trim();
				//选了优惠券时应缴总费用为惠后的金额
				mJiaoFei.setText(couponId == null || "".equals(fee) ? fee : (Integer.parseInt(fee) - quanValue)+"");
			}
		});

		mPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the device check failed, the dialog is shown again; otherwise each tap makes
				// and saves a new order number before the popup opens.
				if(isUseCarWash){
					goChoiceCarWash();
				}else{
					WashCarorderNo = getOrderNo();
					LogUtils.i(TAG, WashCarorderNo + "==");
					showPopuWindow();
				}
			}
		});

	}

	private void initview() {
		mErWeiMaRsultActivity=this;
		mParkName = (TextView) findViewById(R.id.xieche_parkname);
		mSheBeiH = (TextView) findViewById(R.id.xieche_shebei);
		mDingDanHao = (TextView) findViewById(R.id.xieche_dingdan);
		mCarno = (TextView) findViewById(R.id.xieche_carno);
		mFeiYong = (EditText) findViewById(R.id.xieche_pay);
		mYouHui = (TextView) findViewById(R.id.xieche_youhui);
		mJiaoFei = (TextView) findViewById(R.id.xieche_pay2);
		mPay = (Button) findViewById(R.id.pay);
		TextView topCenter = (TextView)findViewById(R.id.top_center);
		topCenter.setText("洗车订单支付");
	}

	/**
	 * The "flag" extra tells the two entry routes apart. A device chosen from a list arrives as
	 * "shebeihao"; a scan result arrives as "result". Both set mDevid and the device-type label.
	 */
	private void initdata() {
		// 如果是用户选择设备进来的，就走if，否则就走else
		if (getIntent().getBooleanExtra("flag", false)) {
			// 设备编号
			mDevid = getIntent().getStringExtra("shebeihao");
			equipmentFlag = getIntent().getIntExtra("equipmentFlag", 0);
			if (equipmentFlag == 1) {
				mSheBeiH.setText(mDevid + "号" + "洗车机");
			} else {
				mSheBeiH.setText(mDevid + "号" + "吸尘机");
			}
			// At this point in onCreate the availability request has not been sent yet, so
			// mGetParkName is still null and the stored "parkName" is shown; the request replaces
			// it later if it succeeds.
			if(mGetParkName != null && !"".equals(mGetParkName)){
				mParkName.setText(mGetParkName);
			}else{
				mParkName.setText(Tools.getString(getApplicationContext(), "parkName"));
			}
		} else {

			Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
			//设备编号
			mDevid = getIntent().getStringExtra("result");
			equipmentFlag = getIntent().getIntExtra("equipmentFlag", 0);
			if (equipmentFlag == 1) {
				mSheBeiH.setText(mDevid + "号" + "洗车机");
			} else {
				mSheBeiH.setText(mDevid + "号" + "吸尘机");
			}

		}
		// The return value is not used here, because getOrderNo also stores the number in
		// WashCarorderNo, which the next line displays.
		getOrderNo();
		mDingDanHao.setText(WashCarorderNo+"");
		mCarno.setText(Tools.getString(getApplicationContext(), "carPlate"));
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1&&resultCode==6){
			// Only result code 6 with a "duixiang" extra applies a coupon; any other result keeps
			// the current coupon state.
			if(data!=null&&data.getSerializableExtra("duixiang")!=null){
				CouponModel.CouponResult couponResult = (CouponModel.CouponResult) data.getSerializableExtra("duixiang");
				quanValue = couponResult.getValue();
				couponId = couponResult.getCouponId();
				  //计算出惠后的金额（未输入金额时，输入后再算）
				if (!"".equals(mFeiYong.getText().toString().trim())) {
			    // If no fee has been entered yet, nothing is computed here; once couponId is set,
			    // the text watcher subtracts quanValue when the fee is typed.
			    int value = Integer.parseInt(mFeiYong.getText().toString()
						.trim()) - quanValue;
			    mJiaoFei.setText(value+"");
				}
			}
		}
	}
	
	private void payWeiXin() {
		imageView_wei_xin.setImageResource(R.drawable.icon_pay_xuan_checked);
		imageView_yu_e.setImageResource(R.drawable.icon_pay_unchecked);
		imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_unchecked);

		//微信支付
		if (mJiaoFei.getText().toString().trim() != null
				&& !"".equals(mJiaoFei.getText().toString().trim())){
			// 支付类型
			OrderModle.getInstance().setType(4);
			// 支付金额
			int payAmount = Integer.parseInt(mJiaoFei.getText().toString().trim());
			// The stored phone number is sent with the coupon id in the WeChat callback
			// parameters, so the payment is stopped with a toast when the number is missing.
			String phone = Tools.getString(ErWeiMaRsultActivity.this, "phone");
			if (Tools.isEmpty(phone)) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "获取数据失败，请稍后支付");
				return;
			}else{
				// The amount is passed as the whole number read from mJiaoFei, not converted to
				// cents.
				WxPayWashCar.getInstance(ErWeiMaRsultActivity.this).Pay(payAmount, title, "https://www.carwash.example/washSystem/rest/weixin/WashCarCallBack", "phone="+ phone+ "&couponId="+couponId, WashCarorderNo);
			}
		}else{
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入金额！");
		}
	}

	// 支付宝支付
		private void payZhiFuBao() {
			imageView_wei_xin.setImageResource(R.drawable.icon_pay_unchecked);
			imageView_yu_e.setImageResource(R.drawable.icon_pay_unchecked);
			imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_xuan_checked);
			// 生成订单
			String money = mJiaoFei.getText().toString().trim();
			// The amount is passed as the raw text of mJiaoFei. The order is submitted with pay
			// type 4 only after AliPayWashCar reports success; a failure does nothing here.
			AliPayWashCar.getInstance(ErWeiMaRsultActivity.this).pay("" + money, title,
					WashCarorderNo, new RequestFinishListener() {

						@Override
						public void onsuccess(String result) {
							// submitWashCarOrder re-reads mJiaoFei and WashCarorderNo at this
							// moment, so both must still hold the values that were paid.
							submitWashCarOrder(4);
						}

						@Override
						public void onFail(String result) {
						}
					});
		}

	// 显示支付户弹窗
	private void showPopuWindow() {
		// The three icon fields are assigned only here, so submitWashCarOrder and the pay methods
		// need this popup to have been shown first. This activity is the click listener for the
		// rows, and onClick dispatches them.
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_popupwindow_pay, null);

		imageView_yu_e = (ImageView) view.findViewById(R.id.imageView_yu_e);
		imageView_wei_xin = (ImageView) view.findViewById(R.id.imageView_wei_xin);
		imageView_zhi_fu_bao = (ImageView) view.findViewById(R.id.imageView_zhi_fu_bao);

		view.findViewById(R.id.linearLayout_yu_e).setOnClickListener(this);
		view.findViewById(R.id.linearLayout_wei_xin).setOnClickListener(this);
		view.findViewById(R.id.linearLayout_zhi_fu_bao).setOnClickListener(this);

		// 创建一个PopuWidow对象
		PopupWindow peWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置点击醒目以外的SipuWindow消失
		peWindow.setOutsideTouchable(true);
		peWindow.setFocusable(true);
		peWindow.setTouchable(true);
		//点击空白处消失
		peWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置动画
		peWindow.setAnimationStyle(R.style.popwin_anim_style);
		// A vertical offset of 14 dp, converted to pixels for this screen, so the popup opens just
		// below the pay button.
		int dip2px = Tools.dip2px(this, 14);

		// 显示或消失
		if (peWindow.isShowing()) {
			peWindow.dismiss();
		} else {
			// The button text switches to the cancel label while the popup is open, and the
			// dismiss listener below switches it back.
			mPay.setText(getString(R.string.pay_quxiao));
			// 设置弹出窗体显示的位置,第二个参数是与anchor要错开的像素,正数是向下错开,负数是向上错开
			peWindow.showAsDropDown(mPay, 0, dip2px);
		}
		//弹框消失的监听
		peWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mPay.setText(getString(R.string.pay_zhifu));
			}
		});

	}
	
	/**
	 * Only the three popup rows register this listener in the shown code; the back and pay views
	 * have their own anonymous listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.pay:
			WashCarorderNo = getOrderNo();
			LogUtils.i(TAG, WashCarorderNo + "==");
			showPopuWindow();
			break;
		case R.id.linearLayout_yu_e:
			if (mJiaoFei.getText().toString().trim() != null
					&& !"".equals(mJiaoFei.getText().toString().trim())){
				n = Integer.parseInt(mJiaoFei.getText().toString().trim());
				// The payable amount must be non-empty. Balance payment goes straight to the
				// server with pay type 5, and further taps are blocked.
				if (payForYuE) {
					// 余额支付
					 submitWashCarOrder(5);
					payForYuE = false;
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "请不要重复点击！");
				}
			}else{
				Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入金额！");
			}
			break;
		case R.id.linearLayout_wei_xin:
			payWeiXin();
			break;
		case R.id.linearLayout_zhi_fu_bao:
			payZhiFuBao();
			break;
		default:
			break;
		}

	}

	/**
	 * Posts mDevid to the device-check endpoint, so mDevid must already be set by initdata.
	 * Success only updates the park name; any failure marks the device as unusable.
	 */
	public void chenckCarWasherisUse() {

		RequestParams params = new RequestParams();
		params.put("devid", mDevid);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onFail(String result) {

				// The failure text is matched exactly: "in use" and "does not exist" each get
				// their own message, and every other failure, including network errors, gets the
				// network message.
				if("设备使用中".equals(result)){
					isUseCarWash = true;
					isWork = "设备使用中，请重选择其他设备！";
					goChoiceCarWash();
				}else if("设备不存在".equals(result)){
					isUseCarWash = true;
					isWork = "设备不存在，请重新扫码输入设备号！";
					goChoiceCarWash();
				}else {
					isUseCarWash = true;
					isWork = "网络异常，请重新扫码输入设备号！";
					goChoiceCarWash();
				}
			}
			
			@Override
			public void onsuccess(String result) {
				// The data field holds the park name; an empty or null value keeps the name
				// already shown.
				mDataStringModel = JsonUtils.shareJsonUtils()
						.parseJson2Obj(result, DataStringModel.class);
				mGetParkName = mDataStringModel.getData();
				if(mGetParkName != null && !"".equals(mGetParkName)){
					mParkName.setText(mGetParkName);
				}
			}
		}, "https://www.carwash.example/washSystem/rest/api/washDevice/isWork", params);
	}


	/**
	 * 使用时间戳生成洗车订单号
	 * 
	 * @return 洗车订单号
	 */
	public String getOrderNo() {
		// The pattern gives 14 digits of local time, to the second.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		Date date = new Date();
		// The random part is always six digits, from 100000 to 999999. For example, the 14 time
		// digits, then 482913, then device "7" make a 21-character number.
		OrderNo = simpleDateFormat.format(date)
				+ Integer.toString((int) (Math.random() * 900000 + 100000));
		WashCarorderNo = OrderNo+mDevid;
		Tools.saveString(this, "WashCarorderNo", WashCarorderNo);
		System.out.println(WashCarorderNo);
		return WashCarorderNo;
	}
	
	int n = 0;

	/**
	 * 提交洗车订单
	 * @param iPayType 支付类型
	 */  
	public void submitWashCarOrder(final int iPayType){
		// This marks the balance icon as selected even when the call comes from the Alipay path.
		imageView_wei_xin.setImageResource(R.drawable.icon_pay_unchecked);
		imageView_yu_e.setImageResource(R.drawable.icon_pay_xuan_checked);
		imageView_zhi_fu_bao.setImageResource(R.drawable.icon_pay_unchecked);
		String memberid = Tools.getString(getApplicationContext(), "id");
		String deviceId = mDevid;
		// Example: "25" becomes 25.0, which times 100 gives orderFee 2500; the cast to int drops
		// any fraction of a cent.
		Double fMoney = Double.valueOf(mJiaoFei.getText().toString().trim());
		// 乘100 变为分
		int totalPriceData = (int) (fMoney * 100);
		// The fields are joined in alphabetical order of key; this string is MD5-hashed and then
		// AES-encrypted to make the sign.
		String sign1 = "deviceNo="+ deviceId+ "&memberId="+ memberid+ "&orderFee=" + totalPriceData+"&orderNo="+WashCarorderNo+"&payType="+iPayType;
		String sign = MD5Util.MD5Encode(sign1, "UTF-8");
		sign = AesCBC.encrypt(sign);
		LogUtils.i("deviceNo="+ deviceId+ "&memberId="+ memberid+ "&orderFee=" + totalPriceData+"&orderNo="+WashCarorderNo+"&payType="+iPayType);
		RequestParams params = new RequestParams();
		params.put("memberId", memberid);
		params.put("deviceNo", deviceId);
		params.put("orderFee", totalPriceData+"");
		params.put("orderNo", WashCarorderNo);
		params.put("payType", iPayType);
		// 余额支付无需加密
		if (iPayType != 5) {
			params.put("sign", sign);
		}	
		params.put("apiKey", "YOUR_API_KEY");
		params.put("apiToken", "YOUR_API_TOKEN");
		
		// Status 200 and 202 both count as success and close the screen. Status 201 shows the
		// server's message and keeps the screen open, and 500 or any other status shows an error
		// toast.
		HttpUtilsHavaStatus.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				XiCheZhiF payReuslt = JsonUtils.shareJsonUtils().parseJson2Obj(result, XiCheZhiF.class);
				int status = payReuslt.getStatus();
				if (status == 200) {
					Tools.shortToast(getApplicationContext(), "支付成功!");
					if (iPayType == 5) {
						// For a balance payment the server returns the new balance in data; it is
						// stored only when data is non-empty.
						if (!Tools.isEmpty(payReuslt.getData())) {
							Tools.saveString(getApplicationContext(), "balance", payReuslt.getData());
						}
					}
					finish();
				} else if (status == 201) {
					Tools.shortToast(getApplicationContext(), payReuslt.getMsg());
				} else if (status == 202) {
					Tools.shortToast(getApplicationContext(), "支付成功!");
					finish();
				} else if (status == 500) {
					Tools.shortToast(getApplicationContext(), "系统异常!");

				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络错误!");

				}
			}

			@Override
			public void onFail(String msg) {
				// Any request failure shows the server message, or a generic network message if
				// that is empty, and then closes the screen.
				if (!Tools.isEmpty(msg)) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
				finish();
			}
		}, "https://www.carwash.example/washSystem/rest/api/member/submitWashCarOrder", params);
	}
}
