/*
 * Drives one charging pile for the signed-in account: it shows the pile's readings, starts a
 * charge for an entered amount, polls while charging, and stops the charge. On creation it reads
 * the stored phone, balance and park name, takes the device id from the Intent and fetches pile
 * info. That reply sets the type field, which decides what a tap on the charging area does. A
 * successful start request is followed 10 seconds later by a result query; on code "00" the screen
 * switches to charging and polls pile info every 3 seconds through the main-thread handler. A stop
 * request sets controlStopType, so the next pile-info reply is judged as a stop check; once the
 * pile is idle, the order screen opens and this one closes.
 */
package com.valnenia.blf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.ChargeControlModel;
import com.valnenia.blf.model.ChargingPileDeviceModel;
import com.valnenia.blf.model.ChargingPileDeviceModel.ChargingPileInfo;
import com.valnenia.blf.model.ChargingResultModel;
import com.valnenia.blf.util.CustomToast;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.AlertDialog;
import com.valnenia.blf.view.CustomProgress;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * <p>
 * Description: 充电服务界面
 * </p>
 * 
 */

public class ChargeServiceActivity extends Activity implements
		OnClickListener {
	private LinearLayout ll_charging;
	/**
	 * Device id sent as terminalAddr or devId in every request; set only in initData from the
	 * Intent.
	 */
	private String mChargeDevid;
	private EditText et_chargemony;
	private ImageView top_left;
	private ImageView iv_chargestate;
	private TextView top_title;
	private TextView right_tv;
	private TextView tv_chargemony;
	private TextView tv_volt;// 电压
	private TextView tv_curr;// 电流
	private TextView tv_charge_energy;// 充电电量
	private TextView tv_charge_min;// 充电时长
	private TextView tv_bill_money;
	private TextView tv_dev_id;
	private TextView tv_controlcharge;
	private TextView tv_chargingresult;
	/**
	 * Latest pile-info reply, replaced on every successful getChargingPileInfo and read by
	 * setChargingPileData and stopChargeState.
	 */
	private ChargingPileInfo ChargingInfo;
	/**
	 * Latest start-result reply; its data string is the code checked by handleChargingResult and
	 * toastChargingState.
	 */
	private ChargingResultModel ChargingResult;
	private String parkName;// 停车场名称
	private String phone;
	private String balance;
	/**
	 * Stored balance parsed in initData, where it decides whether the preset amount is capped at
	 * 100.
	 */
	private double money;// 余额
	private double wMoney;
	/**
	 * type:1 开始充电; 2 充电中,可停止充电; 3 设备被占用; 4 前往查看账单
	 */
	private int type = 1;

	private int controlType = 1;

	/** 为1时表示已发送停止充电指令,再次查询充电桩信息用于判断是否停止成功 */
	private int controlStopType = 0;

	private int runCount = 1;
	/**
	 * Shared by every poll task of this screen and created on first use.
	 */
	private Timer timer;
	/**
	 * The current poll task; getChargeStates cancels it before scheduling a replacement, so one
	 * task stays active.
	 */
	private HttpTimerCharge httpTimer;
	private int dialogType;
	private String controlData;
	/**
	 * Once true, suppresses the already-charging toast in setChargingPileData; set by the idle
	 * branch, by the first charging reply and by chargeResultTask.
	 */
	private boolean chargeFrist = false;
	/**
	 * Time of the last accepted start tap in ms; it starts at 0, so the first tap always passes
	 * the 5-second check.
	 */
	private long lastClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_service);
		initView();
		initData();
		listener();
		// The reply to this first request sets type, so taps made before it arrives act on the
		// default type 1.
		getChargingPileInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onStop cancels the poll task, so returning to the screen while charging restarts it;
		// other types need no polling.
		if (this.type == 2) {
			getChargeStates();
		}
	}

	/**
	 * 传递充电控制参数，控制充电及关闭
	 */
	private void controlCharging() {
		// The parsed value only validates the input: "abc" or "" becomes 0 and "-5" stays
		// negative, and both are rejected, while "20" passes and the trimmed text "20" itself is
		// sent as money.
		double money2;
		try {
			money2 = Double.parseDouble(et_chargemony.getText().toString()
					.trim());
		} catch (NumberFormatException e) {
			money2 = 0;
		}
		if (money2 <= 0) {
			// The progress shown by a start tap is dismissed here for a rejected amount; after a
			// successful request it stays up until getChargingResult answers.
			CustomProgress.dismiss(ChargeServiceActivity.this);
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入有效金额!");

		} else {
			String montToCharge = et_chargemony.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("phone", Tools.getString(getApplicationContext(),
					"phone"));
			params.put("terminalAddr", mChargeDevid);
			params.put("money", montToCharge);
			// type 1 asks the server to start and 2 to stop; isStopCharge sets 2 before calling
			// here for a stop.
			params.put("type", type);

			HttpUtils.AsyncHttpPost(new RequestFinishListener() {

				@Override
				public void onsuccess(String result) {
					ChargeControlModel model = JsonUtils.shareJsonUtils()
							.parseJson2Obj(result, ChargeControlModel.class);
					// 保存服务器返回的控制结果
					Message message = new Message();
					controlData = model.getData();
					// Reads type when the reply arrives: message 0 schedules the result query 10
					// seconds later, and message 1 begins the stop check.
					if (type == 1) {// 启动充电
						message.what = 0;
						mHandler.sendMessage(message);
					} else {// 停止充电
						message.what = 1;
						mHandler.sendMessage(message);
					}
				}

				@Override
				public void onFail(String reason) {
					CustomProgress.dismiss(ChargeServiceActivity.this);
					if (reason != null) {
						// A reason equal to the insufficient-balance text gets a fuller prompt;
						// any other reason is shown as sent, and a null reason as a network error.
						if ("余额不足".equals(reason)) {
							Tools.duoDianJiShiJianToast(
									getApplicationContext(), "余额不足，请充值后再进行充电!");
						} else {
							Tools.duoDianJiShiJianToast(
									getApplicationContext(), reason);
						}
					} else {
						Tools.duoDianJiShiJianToast(getApplicationContext(),
								"网络异常");
					}
				}
			}, "https://www.charging.example/chargeSystem/rest/api/member/chargeControl", params);

		}
	}

	/**
	 * 每3秒获取一次当前充电桩充电状态
	 */
	private void getChargeStates() {
		// The Timer thread only posts to mHandler, so each poll request is issued from the main
		// thread.
		if (timer == null) {
			timer = new Timer();
		}
		if (httpTimer != null) {
			httpTimer.cancel();
		}
		httpTimer = new HttpTimerCharge();
		// First poll after 3 seconds, then every 3 seconds at a fixed rate until the task or the
		// timer is cancelled.
		timer.scheduleAtFixedRate(httpTimer, 3000, 3000);

	}

	/**
	 * 获取充电桩信息
	 */
	private void getChargingPileInfo() {
		RequestParams params = new RequestParams();
		params.put("devId", mChargeDevid);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				ChargingPileDeviceModel model = JsonUtils.shareJsonUtils()
						.parseJson2Obj(result, ChargingPileDeviceModel.class);
				// Stored before branching, so both setChargingPileData and stopChargeState read
				// this reply.
				ChargingInfo = model.getData();

				Message msInformation = new Message();
				// After a stop command the reply goes to stopChargeState through message 3 instead
				// of refreshing the screen; poll replies take this path too until stopChargeState
				// clears the flag.
				if (controlStopType == 1) {
					msInformation.what = 3;
					mHandler.sendMessage(msInformation);
				} else {
					setChargingPileData();
				}
			}

			@Override
			public void onFail(String reason) {
				if (reason != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(),
							reason);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.charging.example/chargeSystem/rest/api/member/getChargingPileDeviceInfo", params);
	}

	/**
	 * 获取充电桩启动状态
	 */
	private void getChargingResult() {
		RequestParams params = new RequestParams();
		params.put("phone",
				Tools.getString(getApplicationContext(), "phone"));
		params.put("devId", mChargeDevid);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				// Dismisses the progress started by a start tap, about 10 seconds after the start
				// request succeeded.
				ChargingResult = JsonUtils.shareJsonUtils().parseJson2Obj(
						result, ChargingResultModel.class);
				CustomProgress.dismiss(ChargeServiceActivity.this);
				handleChargingResult();
			}

			@Override
			public void onFail(String reason) {
				CustomProgress.dismiss(ChargeServiceActivity.this);
				if (reason != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(),
							reason);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.charging.example/chargeSystem/rest/api/member/getChargingResult", params);
	}

	private void initData() {
		// Requires the stored balance to be numeric text, since parseDouble throws on anything
		// else.
		balance = Tools.getString(getApplicationContext(), "balance");
		phone = Tools.getString(getApplicationContext(), "phone");
		money = Double.parseDouble(balance);
		// The preset amount is capped at 100: a balance of 250.5 presets "100", while a balance of
		// 35 presets "35" as stored.
		if (money > 100) {
			tv_chargemony.setText("100");
			et_chargemony.setText("100");
		} else {
			tv_chargemony.setText(balance);
			et_chargemony.setText(balance);
		}
		parkName = Tools.getString(getApplicationContext(), "parkName");

		// With flag true the id comes from the shebeihao extra; otherwise it comes from mDevid.
		if (getIntent().getBooleanExtra("flag", false)) {
			mChargeDevid = getIntent().getStringExtra("shebeihao");
			tv_dev_id.setText(parkName + mChargeDevid + "号充电桩");
		} else {
			Bitmap parcelableExtra = getIntent().getParcelableExtra("bitmap");
			mChargeDevid = getIntent().getStringExtra("mDevid");
			tv_dev_id.setText(parkName + mChargeDevid + "号充电桩");
		}

	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		iv_chargestate = (ImageView) findViewById(R.id.iv_chargestate);

		right_tv = (TextView) findViewById(R.id.right_tv);
		tv_chargemony = (TextView) findViewById(R.id.tv_chargemony);
		et_chargemony = (EditText) findViewById(R.id.et_chargemony);
		top_title.setText("充电桩服务");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("帮助");

		tv_volt = (TextView) findViewById(R.id.tv_volt);
		tv_curr = (TextView) findViewById(R.id.tv_curr);
		tv_charge_energy = (TextView) findViewById(R.id.tv_charge_energy);
		tv_charge_min = (TextView) findViewById(R.id.tv_charge_min);
		tv_bill_money = (TextView) findViewById(R.id.tv_bill_money);
		tv_dev_id = (TextView) findViewById(R.id.tv_dev_id);
		tv_controlcharge = (TextView) findViewById(R.id.tv_controlcharge);
		tv_chargingresult = (TextView) findViewById(R.id.tv_chargingresult);

		ll_charging = (LinearLayout) findViewById(R.id.ll_charging);
		ll_charging.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		top_left.setOnClickListener(this);
	}

	/**
	 * Shows a confirm dialog whose message and button actions depend on option: 1 confirms a stop,
	 * 2 reports the pile busy, and 3 and 4 lead to the bill.
	 */
	private void isStopCharge(final int option) {
		String string = "";
		if (option == 1) {
			string = "正在充电中,确定停止充电!";
		} else if (option == 2) {
			string = "当前设备被占用,前往选择其他设备!";
		} else if (option == 3) {
			string = "您当前设备已停止充电,前往查看账单!";
		} else if (option == 4) {
			string = "您当前设备已停止充电,前往查看账单!";
		}
		new AlertDialog(this).builder().setTitle("提示").setMsg(string)
				.setPositiveButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (option == 1) {
							// type must be 2 before controlCharging, so the request asks for a
							// stop and its reply sends message 1.
							type = 2;
							controlCharging();
						} else if (option == 2) {
							Intent intent = new Intent(
									ChargeServiceActivity.this,
									MainActivity.class);
							startActivity(intent);
						} else if (option == 3) {
							// Opens the bill and closes this screen, while option 4 below opens it
							// and keeps this screen on the stack.
							openChargeOrderAndFinish();

						} else if (option == 4) {
							Intent intent = new Intent(
									ChargeServiceActivity.this,
									ChargeOrderActivity.class);
							intent.putExtra("devId", mChargeDevid);
							startActivity(intent);
						}

					}
				}).setNegativeButton("", new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Declining sets a type that makes the next charging-area tap repeat the
						// path: type 3 shows the busy dialog again, and type 4 opens the bill
						// directly.
						if (option == 2) {
							tv_controlcharge.setText("前往选择其他设备");
							type = 3;
						} else if (option == 3) {
							type = 4;
							tv_controlcharge.setText("前\t往\t查\t看\t账\t单");
						}

					}
				}).show();
	}

	private void listener() {
		et_chargemony.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence str, int start,
					int beforeLenth, int afterLenth) {
			}

			@Override
			public void beforeTextChanged(CharSequence str, int start,
					int afterLenth, int beforeLenth) {
			}

			@Override
			public void afterTextChanged(Editable str) {
				// Mirrors the entered amount into tv_chargemony on every edit, so both views show
				// the same text.
				tv_chargemony.setText(str.toString());
			}

		});
	}

	/**
	 * 更新充电界面
	 */
	private void setChargingPileData() {
		// Until a reply has arrived nothing is updated and type keeps its value.
		if (ChargingInfo != null) {
			tv_volt.setText("" + ChargingInfo.getVolt());
			tv_curr.setText("" + ChargingInfo.getCurr());
			String dev_id = ChargingInfo.getDev_id();
			tv_dev_id.setText(parkName + dev_id + "号充电桩");

			// Work status 0 is handled as idle and 1 as charging; any other value only refreshes
			// the voltage, current and device id.
			if (ChargingInfo.getWork_statu() == 0) {
				/***
				 * 设备空闲,但记录为当前账号使用,提示查看账单
				 */
				if (phone.equals(ChargingInfo.getPhone())) {
					isStopCharge(4);
					chargeFrist = true;
					if (httpTimer != null) {
						httpTimer.cancel();
					}

				}
				/***
				 * 充电桩未在充电，即空闲状态 type = 1
				 */
				chargeFrist = true;
				tv_controlcharge.setText("开\t始\t充\t电");
				iv_chargestate.setImageResource(R.drawable.no_used_charge);
				type = 1;
			} else if (ChargingInfo.getWork_statu() == 1) {

				/***
				 * 当前账号正在充电，启动轮询
				 */
				if (phone.equals(ChargingInfo.getPhone())) {
					// The toast appears only when the screen opened on a pile already charging,
					// because an idle reply or chargeResultTask has already set chargeFrist
					// otherwise.
					if (!chargeFrist) {
						Tools.duoDianJiShiJianToast(getApplicationContext(),
								"您的设备当前正在充电!");
						chargeFrist = true;
					}
					/****
					 * 进行充电状态 type = 2
					 */
					type = 2;
					tv_controlcharge.setText("结\t束\t充\t电");
					tv_chargingresult.setText("正在充电");
					iv_chargestate.setImageResource(R.drawable.charging);
					// Runs on every poll reply while charging; getChargeStates cancels the
					// previous task first, so one task stays scheduled and its 3-second delay
					// restarts each time.
					getChargeStates();
					tv_charge_min.setText(ChargingInfo.getCharge_min() + "分钟");
					tv_charge_energy.setText("" + ChargingInfo.getCharge_energy());
					tv_bill_money.setText(ChargingInfo.getBill_money() + "元");

				} else {
					/**
					 * 被其他账号占用，提示前往其他设备充电
					 */
					iv_chargestate.setImageResource(R.drawable.used_charge);
					// The pile is busy with another account: the dialog lets the user leave, or
					// sets type 3 on decline.
					isStopCharge(2);
				}
			}
		}
	}

	protected void handleChargingResult() {
		// Acts only while type is 1, after a start request: "00" switches to the charging state
		// and starts polling, and any other code becomes a status label; the null check also keeps
		// null out of the string switch in toastChargingState.
		if (ChargingResult.getData() != null) {
			if (type == 1) {
				if ("00".equals(ChargingResult.getData())) {

					type = 2;
					tv_controlcharge.setText("结\t束\t充\t电");
					tv_chargingresult.setText("正在充电");
					Tools.duoDianJiShiJianToast(
							ChargeServiceActivity.this, "连接充电成功!");
					iv_chargestate.setImageResource(R.drawable.charging);
					getChargeStates();
				} else {
					toastChargingState();
				}
			}

		}
	}

	/**
	 * Passes the device id to the order screen and finishes this one, so back navigation does not
	 * return here.
	 */
	protected void openChargeOrderAndFinish() {
		Intent intent = new Intent(ChargeServiceActivity.this,
				ChargeOrderActivity.class);
		intent.putExtra("devId", mChargeDevid);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_charging:
			if (type == 1) {
				// Taps within 5000 ms of the last accepted one are refused: after a start accepted
				// at t, a tap at t+3000 only shows a toast, while one at t+6000 sends again.
				if ((System.currentTimeMillis() - lastClick) > 5000) {
					lastClick = System.currentTimeMillis();
					CustomProgress.show(ChargeServiceActivity.this,
							"充电启动中...", true, null);
					controlCharging();
				} else {
					Tools.duoDianJiShiJianToast(this, "已发送充电指令,请5秒后再点击!");
				}

			} else if (type == 2) {
				controlType = 1;
				// A stop needs confirmation first; the stop request is sent from the dialog.
				isStopCharge(1);
			} else if (type == 3) {
				isStopCharge(2);
			} else if (type == 4) {
				openChargeOrderAndFinish();
			}
			break;

		case R.id.top_left:
			ChargeServiceActivity.this.finish();
			break;
		}
	}

	/**
	 * Each tick runs on the Timer thread and posts the pile-info request to mHandler, which runs
	 * it on the main thread.
	 */
	public class HttpTimerCharge extends TimerTask {

		@Override
		public void run() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					getChargingPileInfo();
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the task is cancelled, which leaves the Timer for onResume to reuse.
		if (httpTimer != null) {
			httpTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled Timer cannot schedule again, so nulling it lets a later getChargeStates
		// build a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops any pending 10-second result query, so getChargingResult does not run after the
		// screen is gone.
		mHandler.removeCallbacks(chargeResultTask);
	}

	/**
	 * Judges the stop from the pile-info reply that just arrived: status 0 counts as stopped and
	 * opens the bill; anything else reports failure and clears controlStopType so later replies
	 * refresh the screen again.
	 */
	public void stopChargeState() {
		if (ChargingInfo.getWork_statu() == 0) {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "停止充电成功!");
			openChargeOrderAndFinish();
		} else {
			controlStopType = 0;
			Tools.duoDianJiShiJianToast(getApplicationContext(), "停止充电失败!");
		}
	}

	public void toastChargingState() {
		// "F0" shows the same charging label as "00", and an unlisted code leaves the label
		// unchanged.
		switch (ChargingResult.getData()) {
		case "00":
			tv_chargingresult.setText("正在充电");
			break;
		case "01":
			tv_chargingresult.setText("枪断开");
			break;
		case "02":
			tv_chargingresult.setText("保留");
			break;
		case "03":
			tv_chargingresult.setText("电能表故障");
			break;
		case "04":
			tv_chargingresult.setText("电压过压");
			break;
		case "05":
			tv_chargingresult.setText("电压欠压");
			break;
		case "06":
			tv_chargingresult.setText("余额不足");
			break;
		case "F0":
			tv_chargingresult.setText("正在充电");
			break;

		default:
			break;
		}

	}

	/**
	 * Case 000 is an octal literal equal to 0. The status reads as four decimal digits, each
	 * picking one of two words in the toast, thousands digit first; a value such as 2 matches no
	 * case and shows nothing.
	 */
	public void toastStatu() {
		switch (ChargingInfo.getWork_statu()) {
		case 000:
			CustomToast.showToast(getApplicationContext(), "正常-合闸-正常-正常");
			break;
		case 1:
			CustomToast.showToast(getApplicationContext(), "正常-合闸-正常-读卡器故障");
			break;
		case 10:
			CustomToast.showToast(getApplicationContext(), "正常-合闸-电能表通讯故障-正常");
			break;
		case 11:
			CustomToast.showToast(getApplicationContext(), "正常-合闸-电能表通讯故障-读卡器故障");
			break;
		case 100:
			CustomToast.showToast(getApplicationContext(), "正常-分闸-正常-正常");
			break;
		case 101:
			CustomToast.showToast(getApplicationContext(), "正常-分闸-正常-读卡器故障");
			break;
		case 110:
			CustomToast.showToast(getApplicationContext(), "正常-分闸-电能表通讯故障-正常");
			break;
		case 111:
			CustomToast.showToast(getApplicationContext(), "正常-分闸-电能表通讯故障-读卡器故障");
			break;
		case 1000:
			CustomToast.showToast(getApplicationContext(), "按下-合闸-正常-正常");
			break;
		case 1001:
			CustomToast.showToast(getApplicationContext(), "按下-合闸-正常-读卡器故障");
			break;
		case 1010:
			CustomToast.showToast(getApplicationContext(), "按下-合闸-电能表通讯故障-正常");
			break;
		case 1011:
			CustomToast.showToast(getApplicationContext(), "按下-合闸-电能表通讯故障-读卡器故障");
			break;
		case 1100:
			CustomToast.showToast(getApplicationContext(), "按下-分闸-正常-正常");
			break;
		case 1101:
			CustomToast.showToast(getApplicationContext(), "按下-分闸-正常-读卡器故障");
			break;
		case 1110:
			CustomToast.showToast(getApplicationContext(), "按下-分闸-电能表通讯故障-正常");
			break;
		case 1111:
			CustomToast.showToast(getApplicationContext(), "按下-分闸-电能表通讯故障-读卡器故障");
			break;

		}
	}

	/**
	 * Created with the activity on the main thread, so it handles messages there: 0 and 2 schedule
	 * the result query, 1 starts the stop check and 3 judges it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				waitTimer();
				break;
			case 1:
				// Set before the request, so its reply is routed to message 3.
				controlStopType = 1;
				getChargingPileInfo();
				break;
			case 2:
				waitTimer();
				break;
			case 3:
				stopChargeState();
				break;
			}
		}

	};
	/**
	 * Runs 10 seconds after a successful start request; setting chargeFrist keeps later charging
	 * replies from showing the already-charging toast.
	 */
	Runnable chargeResultTask = new Runnable() {

		@Override
		public void run() {
			getChargingResult();
			chargeFrist = true;
		}
	};

	/**
	 * Each call posts another delayed run of the same task; onDestroy removes every pending one.
	 */
	public void waitTimer() {
		mHandler.postDelayed(chargeResultTask, 10 * 1000);
	}
}
