/*
 * Single-input screen with two modes. It either returns the typed text to its caller, or in search
 * mode it queries parks near the stored location and returns the chosen park. The mode is fixed
 * once in onCreate; initView reads it to set the title, hint and button text, and onClick reads it
 * to decide what the right-hand button does. Search results arrive asynchronously and are shown in
 * an action sheet, and its item click sets the result and finishes.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.NearbyParkModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.ActionSheetDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 输入一行文字: 返回1003和"result"(姓名、身份证号); name为"搜索"时按名称搜索车场,返回选中的车场"TAG"
 */
public class AddContactActivity extends BaseActivity implements View.OnClickListener {
	private TextView center_tv, right_tv;
	private EditText editText;
	private boolean isSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		ExitApplication.getInstanse().addActivity(this);
		// Only an exact "搜索" extra turns search mode on. A missing extra gives false, because
		// equals is called on the literal.
		isSearch = "搜索".equals(getIntent().getStringExtra("name"));
		initView();
	}

	public void initView() {
		editText = (EditText) findViewById(R.id.edit_note);
		center_tv = (TextView) findViewById(R.id.top_center);
		right_tv = (TextView) findViewById(R.id.right_tv);
		if (isSearch) {
			center_tv.setText("搜索车场");
			editText.setHint("请输入车场名称");
			right_tv.setText("搜索");
		} else {
			center_tv.setText("填写信息");
			right_tv.setText("确定");
		}
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(this);
		findViewById(R.id.top_left).setOnClickListener(this);
	}

	/**
	 * 按名称搜索车场
	 */
	public void searchPark() {
		RequestParams params = new RequestParams();
		// The trimmed text is sent as it is, so an empty field still issues a request.
		params.put("parkName", editText.getText().toString().trim());
		params.put("pageSize", 10);
		// Longitude goes in positionX and latitude in positionY, both read from MainApplication
		// when the request is made.
		params.put("positionX", MainApplication.getLongitude());
		params.put("positionY", MainApplication.getLatitude());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				NearbyParkModel model = JsonUtils.shareJsonUtils().parseJson2Obj(result, NearbyParkModel.class);
				// An empty data list only shows a toast, so the screen stays open for another
				// search.
				if (model.getData().size() == 0) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "没有找到车场");
				} else {
					showParks(model.getData());
				}
			}

			@Override
			public void onFail(String msg) {
				if (msg != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.parking-service.example/parkSystem/rest/api/member/parkList?", params);
	}

	/**
	 * 列出搜到的车场,选中后返回给地图
	 */
	private void showParks(final List<NearbyParkModel.NearbyParkList> parks) {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true);
		for (NearbyParkModel.NearbyParkList park : parks) {
			dialog.addSheetItem(park.getPark_name(), ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							Intent intent = new Intent();
							// The park list is indexed with which minus one, mapping the
							// listener's which value onto the order in which items were added.
							intent.putExtra("TAG", parks.get(which - 1));
							setResult(RESULT_OK, intent);
							finish();
						}
					});
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.right_tv:
			if (isSearch) {
				searchPark();
			} else {
				Intent intent = new Intent();
				intent.putExtra("result", editText.getText().toString().trim());
				// Input mode returns the custom result code 1003 rather than RESULT_OK, so callers
				// must match on that code.
				setResult(1003, intent);
				finish();
			}
			break;
		}
	}
}
