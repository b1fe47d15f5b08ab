/*
 * Phone-and-password login. onClick checks connectivity before calling login, which posts both
 * trimmed fields. On success it saves the returned user data, stores the login and in-park flags,
 * binds the member id as the push alias, and brings MainActivity back to the front before this
 * screen closes. Failure shows the server message or a network-error text.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.UserModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.util.UserSaveUtil;
import com.loopj.android.http.RequestParams;

import java.util.Set;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private EditText et_phone, et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("登录");
		et_phone = (EditText) findViewById(R.id.login_phone);
		et_password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	public void login() {
		RequestParams params = new RequestParams();
		params.put("phone", et_phone.getText().toString().trim());
		params.put("password", et_password.getText().toString().trim());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				UserModel model = JsonUtils.shareJsonUtils().parseJson2Obj(result, UserModel.class);
				// The save runs before the flags and navigation, so screens opened next already
				// find the stored user.
				UserSaveUtil.savaUserInfo(getApplicationContext(), model.getData());
				Tools.saveBoolean(getApplicationContext(), "isLogin", true);
				// 有入场时间即车辆在场内(爱车页锁车前检查)
				Tools.saveBoolean(getApplicationContext(), "isInPark", !Tools.isEmpty(model.getData().getInTime()));
				setTagAndAsia(model.getData().getId());// 绑定别名为会员id
				// 回到首页
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity
				// and delivers the intent to that instance instead of creating a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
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
		}, "https://www.parking.example/blfSystem/rest/api/member/login?", params);
	}

	/**
	 * 绑定推送别名,超时(6002)时重试
	 */
	public void setTagAndAsia(final String alias) {
		// Tags are passed as null, so only the alias is set. The callback retries with the same
		// alias on response code 6002 and ignores every other code, so retries repeat until a
		// different code comes back.
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, new TagAliasCallback() {

			@Override
			public void gotResult(int responseCode, String resultAlias, Set<String> resultTags) {
				if (6002 == responseCode) {
					setTagAndAsia(alias);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.login_btn:
			// Without a connection no request is made. The fields are not checked for emptiness
			// here.
			if (Tools.isNetWorkConnected(getApplicationContext())) {
				login();
			} else {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
			}
			break;
		}
	}
}
