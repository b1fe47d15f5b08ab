/*
 * Password change form. onClick checks that both fields are non-empty after trimming, then
 * changePwd posts the stored phone with the old and new passwords. Success shows a toast and
 * closes the screen. Failure shows the server message, or a network-error text when the message is
 * null, and keeps the form open.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private EditText et_old_pwd, et_new_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("修改密码");
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.btn_change_pwd).setOnClickListener(this);
	}

	public void changePwd() {
		RequestParams params = new RequestParams();
		// The account is identified by the phone stored locally under "phone", not by anything
		// typed on this screen.
		params.put("phone", Tools.getString(getApplicationContext(), "phone"));
		params.put("oldPassword", et_old_pwd.getText().toString().trim());
		params.put("newPassword", et_new_pwd.getText().toString().trim());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				// The response body is not parsed; reaching onsuccess alone counts as a successful
				// change.
				Tools.duoDianJiShiJianToast(getApplicationContext(), "修改成功");
				finish();
			}

			@Override
			public void onFail(String msg) {
				if (msg != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.parking.example/blfSystem/rest/api/member/updatePassword", params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_change_pwd:
			// Both passwords are trimmed before the check and before sending, so whitespace-only
			// input counts as empty.
			if (Tools.isEmpty(et_old_pwd.getText().toString().trim()) || Tools.isEmpty(et_new_pwd.getText().toString().trim())) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入原密码和新密码！");
				break;
			}
			changePwd();
			break;
		}
	}
}
