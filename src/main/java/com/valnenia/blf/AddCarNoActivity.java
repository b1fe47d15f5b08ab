/*
 * Collects a seven- or eight-character licence plate across eight input boxes driven by custom
 * keyboards rather than the system soft keyboard. initView finds the boxes, disables the system
 * keyboard on each through reflection, and opens a MoreKeyboardUtil spanning all eight. Listener
 * then gives each box a focus handler that highlights it and opens a OneKeyboardUtil bound to that
 * box alone. On the add button, onClick joins the boxes into license and checks its length and
 * pattern. It then either returns the plate to a 1005 caller or posts it through addCar, which
 * saves the plate and id and finishes with 1002. onCreate must call initView before Listener,
 * because Listener uses the box fields that initView assigns.
 */
package com.valnenia.blf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.DataStringModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.MoreKeyboardUtil;
import com.valnenia.blf.util.OneKeyboardUtil;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCarNoActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private ImageView top_left;
	private Button btn_add;
	private EditText inputbox1;
	private EditText inputbox2;
	private EditText inputbox3;
	private EditText inputbox4;
	private EditText inputbox5;
	private EditText inputbox6;
	private EditText inputbox7;
	private EditText inputbox8;
	private LinearLayout boxesContainer;
	private OneKeyboardUtil mOneKeyboardUtil;
	private ImageView iv_last_no;
	/**
	 * Holds the concatenated text of all eight boxes. It is rebuilt on every add click and read by
	 * addCar.
	 */
	private String license = "";
	private int no = 0;
	/**
	 * Stays false until box one first gains focus. That first focus clears box one and reopens the
	 * multi-box keyboard; later focuses open only a single-box keyboard.
	 */
	private boolean isInPut = false;

	private ProgreesBarUtils mProgreesBarUtils;
	@SuppressWarnings("deprecation")
	private EditText[] inputboxs = new EditText[8];
	/**
	 * The requestCode extra, defaulting to 0. The value 1005 changes the title and makes the add
	 * button return the plate instead of registering it.
	 */
	private int mRequestCode = 0;;
	/**
	 * The type of input
	 */
	public static final int INPUT_TYPE = 3;
	/**
	 * The license key when input is done.
	 */
	public static final String INPUT_LICENSE_KEY = "LICENSE";
	public static final String INPUT_LICENSE_COMPLETE = "example.licensekeyboard.input.comp";
	private boolean inputFinish;

	@SuppressLint("NewApi")
	private void Listener() {
		inputbox1.setOnClickListener(this);
		inputbox8.setOnClickListener(this);
		// Box one's cursor stays hidden until the box is clicked; the et_car_inputbox1 case in
		// onClick turns it back on.
		inputbox1.setCursorVisible(false);
		inputbox2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(1);
					mOneKeyboardUtil = new OneKeyboardUtil(
							AddCarNoActivity.this, getApplicationContext(),
							inputbox2, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});

		inputbox3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(2);
					mOneKeyboardUtil = new OneKeyboardUtil(
							AddCarNoActivity.this, getApplicationContext(),
							inputbox3, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});

		inputbox4.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(3);
					mOneKeyboardUtil = new OneKeyboardUtil(
							AddCarNoActivity.this, getApplicationContext(),
							inputbox4, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});

		inputbox5.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(4);
					mOneKeyboardUtil = new OneKeyboardUtil(
							AddCarNoActivity.this, getApplicationContext(),
							inputbox5, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});

		inputbox6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(5);
					mOneKeyboardUtil = new OneKeyboardUtil(
							AddCarNoActivity.this, getApplicationContext(),
							inputbox6, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});
		inputbox7.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(6);
					mOneKeyboardUtil = new OneKeyboardUtil(
							AddCarNoActivity.this, getApplicationContext(),
							inputbox7, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});

		inputbox8.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setInputBackGround(7);
					mOneKeyboardUtil = new OneKeyboardUtil(
							AddCarNoActivity.this, getApplicationContext(),
							inputbox8, iv_last_no);
					mOneKeyboardUtil.showKeyboard();
				}
			}
		});

		inputbox1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Only the first focus of box one clears it and reopens the keyboard over all
					// eight boxes. After that, box one behaves like the others and gets a
					// single-box keyboard.
					if (!isInPut) {
						inputbox1.setText("");
						MoreKeyboardUtil mKeyboardUtil = new MoreKeyboardUtil(
								AddCarNoActivity.this,
								getApplicationContext(), new EditText[] {
										inputbox1, inputbox2, inputbox3,
										inputbox4, inputbox5, inputbox6,
										inputbox7, inputbox8 }, iv_last_no,
								btn_add);
						mKeyboardUtil.showKeyboard();
						isInPut = true;
					} else {
						mOneKeyboardUtil = new OneKeyboardUtil(
								AddCarNoActivity.this, getApplicationContext(),
								inputbox1, iv_last_no);
						mOneKeyboardUtil.showKeyboard();
					}
				}
			}
		});
	}

	private void addCar() {
		mProgreesBarUtils.show();
		// onClick calls addCar only after a seven- or eight-character pattern match, so
		// substring(0, 2) is in range. An eight-character plate is sent as two characters of addr
		// and six of plateNo.
		final String plate = license;
		RequestParams params = new RequestParams();
		params.put("phone", Tools.getString(getApplicationContext(), "phone"));
		params.put("memberId",
				Tools.getString(getApplicationContext(), "id"));
		params.put("addr", plate.substring(0, 2));
		params.put("plateNo", plate.substring(2, plate.length()));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String datas) {
				DataStringModel jsonToObj = JsonUtils.shareJsonUtils()
						.parseJson2Obj(datas, DataStringModel.class);
				String strMsg = null;
				// Any non-null parsed model counts as success: the plate and returned id are
				// stored, then the activity finishes with 1002. The progress dialog is dismissed
				// in both branches.
				if (jsonToObj != null) {
					strMsg = jsonToObj.getMsg();
					Tools.saveString(getApplicationContext(), "carPlate", plate);
					Tools.saveString(getApplicationContext(), "carId", jsonToObj.getData());
					setResult(1002);
					finish();
				} else {
					strMsg = "无法获取数据";
				}
				showToast(strMsg);
				mProgreesBarUtils.dismiss();
			}

			@Override
			public void onFail(String errorInfo) {
				// The progress dialog closes before the toast; a null error text falls back to a
				// fixed message.
				mProgreesBarUtils.dismiss();
				if (errorInfo != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(),
							errorInfo);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(),
							"网络异常");
				}

			}
		}, "https://www.server.example/appSystem/rest/api/member/addCar?", params);
	}

	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	private void initView() {
		inputbox1 = (EditText) this.findViewById(R.id.et_car_inputbox1);
		inputbox2 = (EditText) this.findViewById(R.id.et_car_inputbox2);
		inputbox3 = (EditText) this.findViewById(R.id.et_car_inputbox3);
		inputbox4 = (EditText) this.findViewById(R.id.et_car_inputbox4);
		inputbox5 = (EditText) this.findViewById(R.id.et_car_inputbox5);
		inputbox6 = (EditText) this.findViewById(R.id.et_car_inputbox6);
		inputbox7 = (EditText) this.findViewById(R.id.et_car_inputbox7);
		inputbox8 = (EditText) this.findViewById(R.id.et_car_inputbox8);
		iv_last_no = (ImageView) this.findViewById(R.id.iv_last_no);
		inputboxs[0] = inputbox1;
		inputboxs[1] = inputbox2;
		inputboxs[2] = inputbox3;
		inputboxs[3] = inputbox4;
		inputboxs[4] = inputbox5;
		inputboxs[5] = inputbox6;
		inputboxs[6] = inputbox7;
		inputboxs[7] = inputbox8;
		// Box one starts with the highlighted background; the other boxes keep whatever the layout
		// gives them until setInputBackGround runs.
		inputbox1.setBackgroundResource(R.drawable.car_license_inputbox_green);

		// keep the system soft keyboard from showing on focus
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			// If this lookup throws, the catch only prints the trace and none of the eight boxes
			// has the system keyboard suppressed.
			setShowSoftInputOnFocus = cls.getMethod(
					"setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(inputbox1, false);
			setShowSoftInputOnFocus.invoke(inputbox2, false);
			setShowSoftInputOnFocus.invoke(inputbox3, false);
			setShowSoftInputOnFocus.invoke(inputbox4, false);
			setShowSoftInputOnFocus.invoke(inputbox5, false);
			setShowSoftInputOnFocus.invoke(inputbox6, false);
			setShowSoftInputOnFocus.invoke(inputbox7, false);
			setShowSoftInputOnFocus.invoke(inputbox8, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		iv_last_no = (ImageView) this.findViewById(R.id.iv_last_no);
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		btn_add = (Button) findViewById(R.id.btn_add);
		// The title depends on the request code, which onCreate stores before calling initView.
		if(mRequestCode ==1005){
			top_center.setText("提示车牌");
		}else{
			top_center.setText("绑定车牌");
		}
		top_left.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		boxesContainer = (LinearLayout) findViewById(R.id.ll_car_license_inputbox_content);
		boxesContainer.setVisibility(View.VISIBLE);
		// The keyboard is opened at once, so the multi-box keyboard is showing when the screen
		// appears. Focus handlers set up later by Listener swap in single-box keyboards.
		MoreKeyboardUtil mKeyboardUtil = new MoreKeyboardUtil(
				AddCarNoActivity.this, getApplicationContext(),
				new EditText[] { inputbox1, inputbox2, inputbox3, inputbox4,
						inputbox5, inputbox6, inputbox7, inputbox8 },
				iv_last_no, btn_add);
		mKeyboardUtil.showKeyboard();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		// Clicking box one shows its cursor, highlights index 0 and opens a keyboard for that box
		// only. This lets the first character be changed after the multi-box input has run.
		case R.id.et_car_inputbox1:
			inputbox1.setCursorVisible(true);
			setInputBackGround(0);
			mOneKeyboardUtil = new OneKeyboardUtil(AddCarNoActivity.this,
					getApplicationContext(), inputbox1, iv_last_no);
			mOneKeyboardUtil.showKeyboard();
			break;
		case R.id.btn_add:
			// Each box is trimmed and appended, so empty boxes add nothing. For example, seven
			// filled boxes and an empty eighth give a length of 7.
			license = "";
			license = inputbox1.getText().toString().trim()
					+ inputbox2.getText().toString().trim()
					+ inputbox3.getText().toString().trim()
					+ inputbox4.getText().toString().trim()
					+ inputbox5.getText().toString().trim()
					+ inputbox6.getText().toString().trim()
					+ inputbox7.getText().toString().trim()
					+ inputbox8.getText().toString().trim();
			if (license.length() < 7) {
				Tools.duoDianJiShiJianToast(getApplicationContext(),
						"车牌号少于7位！");
				return;
			}
			// If box eight holds text, the joined plate must reach 8 characters. For example,
			// boxes one to six plus box eight filled with box seven empty gives a length of 7, and
			// the incomplete toast appears.
			if ((inputbox8.getText().toString().trim()) != null
					&& !"".equals(inputbox8.getText().toString().trim())) {
				if (license.length() < 8) {
					Tools.duoDianJiShiJianToast(getApplicationContext(),
							"车牌号输入不完整 ！");
					return;
				}
			}
			if ((inputbox7.getText().toString().trim()) != null
					&& !"".equals(inputbox7.getText().toString().trim())) {
				if (license.length() < 7) {
					Toast.makeText(getApplicationContext(), "车牌号输入不完整！",
							Toast.LENGTH_LONG).show();
					return;
				}
			}

			// For seven characters: one CJK ideograph, one uppercase letter, four uppercase
			// letters, digits or underscores, and a last character that may be a letter of either
			// case, a digit, an underscore or an ideograph.
			if (license.length() == 7) {
				Pattern pattern = Pattern
						.compile("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");
				Matcher mIdNumMatcher = pattern.matcher(license);

				if (!mIdNumMatcher.matches()) {
					Tools.duoDianJiShiJianToast(getApplicationContext(),
							"车牌号格式不对！");
					return;
				}

				if (mRequestCode == 1005) {
					Intent intent = new Intent();
					intent.putExtra("carPlate", license);
					setResult(1006, intent);
					finish();
				} else {

					addCar();
				}
			}

			// For eight characters: one ideograph, one uppercase letter, then six uppercase
			// letters, digits or underscores. A length over eight reaches neither branch, so the
			// click does nothing.
			if (license.length() == 8) {
				Pattern pattern = Pattern
						.compile("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{6}$");
				Matcher mIdNumMatcher = pattern.matcher(license);

				if (!mIdNumMatcher.matches()) {
					Tools.duoDianJiShiJianToast(getApplicationContext(),
							"车牌号格式不对！");
					return;
				}

				if (mRequestCode == 1005) {
					Intent intent = new Intent();
					intent.putExtra("carPlate", license);
					setResult(1006, intent);
					finish();
				} else {
					addCar();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car_no);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		mRequestCode = getIntent().getIntExtra("requestCode", 0);
		initView();
		Listener();

	}

	/**
	 * Gives box number no (0 to 7) the green background and resets the other seven. A value
	 * outside 0 to 7 leaves all eight plain.
	 */
	public void setInputBackGround(int no) {
		for (int i = 0; i < 8; i++) {
			if (no == i) {
				inputboxs[i]
						.setBackgroundResource(R.drawable.car_license_inputbox_green);
			} else {
				inputboxs[i]
						.setBackgroundResource(R.drawable.car_license_inputbox);
			}
		}
	}
}
