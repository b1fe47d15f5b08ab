/*
 * Feedback form. onClick rejects a blank trimmed entry with a toast; otherwise sendFeedBack posts
 * the stored member id and the text through HttpUrlUtils.doFeedBackInfo under the "feedback" key.
 * On success the server's msg field is shown as the toast and the screen closes. On failure the
 * message, or a network-error text if it is null, is shown and the form stays open.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnenia.blf.model.DataStringModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 意见反馈
 */
public class FeedBackInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private EditText et_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("意见反馈");
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
	}

	public void sendFeedBack() {
		RequestParams params = new RequestParams();
		// The member id is read from local storage under "id"; nothing on this screen sets it.
		params.put("memberId", Tools.getString(this, "id"));
		params.put("content", et_feedback.getText().toString().trim());
		// This request uses the HttpUrlUtils and HttpReqListener pair, whose callbacks also
		// receive an invoker argument, unlike the HttpUtils requests in the other screens.
		HttpUrlUtils.doFeedBackInfo(this, "feedback", params, new HttpReqListener() {

			@Override
			public void onSucces(Object invoker, String result) {
				DataStringModel model = JsonUtils.shareJsonUtils().parseJson2Obj(result, DataStringModel.class);
				Tools.duoDianJiShiJianToast(getApplicationContext(), model.getMsg());
				finish();
			}

			@Override
			public void onFail(Object invoker, String msg) {
				if (msg != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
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
		case R.id.btn_feedback:
			// The text is trimmed first, so spaces alone count as empty.
			if (Tools.isEmpty(et_feedback.getText().toString().trim())) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入反馈内容！");
				break;
			}
			sendFeedBack();
			break;
		}
	}
}
