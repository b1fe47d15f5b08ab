/*
 * Lists the member's records of one kind (top-ups, monthly cards or spending), chosen by the
 * "type" extra. onCreate reads type before initView, because initView uses it for the title.
 * Records are then fetched only when a network is connected. Each result replaces the adapter's
 * rows in one call, and an empty result also shows a no-records toast.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnenia.blf.adapter.XiaoFeiAdapter;
import com.valnenia.blf.model.XiaoFeiModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 记录列表, type: 0 充值 1 月卡 2 消费
 */
public class RecordListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Indexed by type, so the extra must be 0, 1 or 2.
	 */
	private static final String[] TITLES = { "充值记录", "月卡记录", "消费记录" };
	private TextView top_center;
	private XiaoFeiAdapter mAdapter;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		ExitApplication.getInstanse().addActivity(this);
		// Must be read before initView, which indexes TITLES with it; a missing extra gives 0, the
		// top-up records.
		type = getIntent().getIntExtra("type", 0);
		initView();
		// With no connection nothing is requested and the list stays empty.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			getData();
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText(TITLES[type]);
		findViewById(R.id.top_left).setOnClickListener(this);
		mAdapter = new XiaoFeiAdapter(this);
		((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		HttpUrlUtils.doGetDataForUrl(this, "record", params, new HttpReqListener() {

			@Override
			public void onSucces(Object invoker, String result) {
				XiaoFeiModel model = JsonUtils.shareJsonUtils().parseJson2Obj(result, XiaoFeiModel.class);
				// An empty list still goes on to setDatas below, which clears any rows shown
				// before.
				if (model.getData().size() == 0) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "暂无记录");
				}
				mAdapter.setDatas(model.getData());
			}

			@Override
			public void onFail(Object invoker, String msg) {
				if (msg != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, type, 0);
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
