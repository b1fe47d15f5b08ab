/*
 * Coupon picker. onCreate sets up the list and, when online, requests the member's coupons
 * filtered by the "leixing" extra. The response replaces mList, and a matching list of display
 * strings feeds an ArrayAdapter, so row positions match mList indexes. Tapping a row returns that
 * coupon object under "duixiang" with result code 6 and finishes.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.CouponModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券,选中后以结果码6返回"duixiang"
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center;
	private ListView listView;
	/**
	 * Starts empty and is replaced whole by the response. Item clicks index into it by row
	 * position.
	 */
	private List<CouponModel.CouponResult> mList = new ArrayList<CouponModel.CouponResult>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		ExitApplication.getInstanse().addActivity(this);
		initView();
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			getCoupons();
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("优惠券");
		findViewById(R.id.top_left).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position indexes mList directly. This holds because the adapter rows are
				// built from mList in the same order.
				intent.putExtra("duixiang", mList.get(position));
				setResult(6, intent);
				finish();
			}
		});
	}

	public void getCoupons() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		// Defaults to 0 when the caller did not supply "leixing".
		params.put("leixing", getIntent().getIntExtra("leixing", 0));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				CouponModel model = JsonUtils.shareJsonUtils().parseJson2Obj(result, CouponModel.class);
				mList = model.getData();
				// An empty list still falls through and sets an empty adapter, which clears any
				// rows.
				if (mList.size() == 0) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "暂无优惠券");
				}
				List<String> items = new ArrayList<String>();
				for (CouponModel.CouponResult coupon : mList) {
					// Each row reads as the name, two spaces, the value followed by 元, two spaces,
					// then the end time. For example, a value of 10 shows as "10元".
					items.add(coupon.getName() + "  " + coupon.getValue() + "元  有效期至" + coupon.getEndTime());
				}
				listView.setAdapter(new ArrayAdapter<String>(CouponActivity.this,
						android.R.layout.simple_list_item_1, items));
			}

			@Override
			public void onFail(String msg) {
				if (msg != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.parking.example/blfSystem/rest/api/member/couponList", params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		}
	}
}
