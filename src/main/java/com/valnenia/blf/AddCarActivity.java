/*
 * Binds a licence plate typed into a single field, showing a custom KeyboardUtil keyboard instead
 * of the system soft keyboard. onCreate stores the requestCode extra and then calls initView,
 * which wires the title, the add button and the field. A text watcher enables the add button only
 * at exactly seven characters. onClick then checks the plate pattern and either hands the plate
 * back to a caller that used request code 1005 or posts it to the server through addCar. A
 * successful response saves the plate and returned id via Tools and finishes with result 1002.
 */
package com.valnenia.blf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.DataStringModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.KeyboardUtil;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCarActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private ImageView top_left;
	private EditText editText;
	private Button btn_add;
	/**
	 * Read from the starting intent's requestCode extra, defaulting to 0. The value 1005 makes the
	 * add button return the plate to the caller instead of calling the server.
	 */
	private int mRequestCode = 0;;
	private ProgreesBarUtils mProgreesBarUtils;
	/**
	 * Kept by the text watcher: true only while the field holds exactly seven characters. onClick
	 * ignores the add button while it is false.
	 */
	private boolean isTure =false;

	private void addCar() {
		mProgreesBarUtils.show();
		// The plate is split after its second character: for a seven-character plate, two
		// characters go as addr and five as plateNo. onClick only reaches here after a
		// seven-character pattern match, so substring(0, 2) stays in range.
		final String plate = editText.getText().toString().trim();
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
				// Any non-null parsed model counts as success. The plate and the returned data are
				// stored under carPlate and carId, and the activity finishes with 1002. Both
				// branches show a toast and dismiss the progress dialog.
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
				// Dismissed first so the progress dialog closes whether or not an error text came
				// back; a null error falls back to a fixed message.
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

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		btn_add = (Button) findViewById(R.id.btn_add);
		editText = (EditText) findViewById(R.id.addcar_edit);

		top_center.setText("绑定车牌");
		top_left.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			
			@SuppressLint({ "ResourceAsColor", "NewApi" })
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// One ideograph plus six letters or digits is seven characters, the only length
				// that turns the button to the main colour and sets isTure.
				if(s.length() ==7){
					btn_add.setBackgroundResource(R.color.main_top_bg);
					isTure =true;
				}else{
					btn_add.setBackgroundResource(R.color.addcar_btn_color);
					isTure =false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					return;
				}
				// The input type is saved, then set to TYPE_NULL so the system keyboard stays
				// closed while KeyboardUtil shows its own. It is restored at the end so the field
				// still accepts the custom keyboard's text.
				final int inputType = editText.getInputType(); // backup the
																// input type
				editText.setInputType(InputType.TYPE_NULL); // disable soft
															// input
				KeyboardUtil keyboardUtil = new KeyboardUtil(AddCarActivity.this, getApplicationContext(), editText);
				keyboardUtil.showKeyboard();
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
					editText.setInputType(InputType.TYPE_NULL);
				} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
					editText.setInputType(InputType.TYPE_NULL);
				} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					try {
						Class<EditText> cls = EditText.class;
						Method setShowSoftInputOnFocus;
						setShowSoftInputOnFocus = cls.getMethod(
								"setShowSoftInputOnFocus", boolean.class);
						setShowSoftInputOnFocus.setAccessible(true);
						setShowSoftInputOnFocus.invoke(editText, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					try {
						Class<EditText> cls = EditText.class;
						Method setShowSoftInputOnFocus;
						setShowSoftInputOnFocus = cls.getMethod(
								"setShowSoftInputOnFocus", boolean.class);
						setShowSoftInputOnFocus.setAccessible(true);
						setShowSoftInputOnFocus.invoke(editText, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				editText.setInputType(inputType);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_add:
			if(isTure){
				// The pattern accepts one CJK ideograph, one uppercase letter, then five uppercase
				// letters, digits or underscores. For example, an ideograph followed by A12345
				// matches, while a lowercase second character is rejected with a toast.
				Pattern pattern = Pattern
				.compile("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
		Matcher mIdNumMatcher = pattern.matcher(editText.getText().toString().trim());

		if (!mIdNumMatcher.matches()) {
			Tools.duoDianJiShiJianToast(getApplicationContext(),
					"车牌号格式不对！");
			return;
		}

			// A caller using 1005 gets the plate back in the carPlate extra with result 1006, and
			// no network request is made.
			if(mRequestCode ==1005){
				Intent intent =new Intent();
				intent.putExtra("carPlate", editText.getText().toString().trim());
				setResult(1006,intent);
				finish();
			}else{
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
		setContentView(R.layout.activity_addcar);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		mRequestCode = getIntent().getIntExtra("requestCode", 0);
		initView();
	}
}
