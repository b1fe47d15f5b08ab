/*
 * Lets the user change their nickname: the top-right button sends the trimmed text with the stored
 * member id, and on success saves it locally and closes the screen.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView left_imv;
    private TextView right_tv;
    private TextView center_tv;
    private EditText editText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		// Registers with ExitApplication so the app-wide exit can close this screen too.
		ExitApplication.getInstanse().addActivity(this);
		// Result code 1 is set up front, so the caller receives it whether the user saves or backs
		// out.
		setResult(1);
		setTopTitle();
	}
	
	public void setTopTitle() {
		editText = (EditText) findViewById(R.id.edit_note);
		left_imv = (ImageView) findViewById(R.id.top_left);
		center_tv = (TextView) findViewById(R.id.top_center);
		right_tv = (TextView) findViewById(R.id.right_tv);
		center_tv.setText("修改昵称");
		right_tv.setText("修改");
		right_tv.setVisibility(View.VISIBLE);
		left_imv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		// Clicks on the edit field match no case in onClick and have no effect.
		editText.setOnClickListener(this);
	}
	public void editName(){
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		params.put("newNickName", editText.getText().toString().trim());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String data) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "修改成功");
				// The locally stored nickname is updated only after the server accepts it, so a
				// failed request leaves the old one in place.
				Tools.saveString(getApplicationContext(), "nickName", editText.getText().toString().trim());
				finish();
			}
			
			@Override
			public void onFail(String msg) {
				if(msg!=null){
					Tools.duoDianJiShiJianToast(getApplicationContext(),msg);
				}else {
					Tools.duoDianJiShiJianToast(getApplicationContext(),"网络异常");
				}
			}
		},"https://api.parking.example/system/rest/api/member/updateNickName?",params);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;

		case R.id.right_tv:
			editName();
			break;
		}
	}
}
