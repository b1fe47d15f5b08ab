/*
 * Shows a pull-to-refresh list of parking lots near the device's stored position and lets the user
 * filter the list, navigate to a lot or open its detail screen. onCreate builds the views, and
 * getData posts the page size, an optional status flag and the coordinates to whichever endpoint
 * the filter popup last chose. Its callback picks a branch from the isRefresh and isLodeMore flags
 * that the pull gestures set before calling it. Each branch refills mListXshi, the list the
 * adapter displays, and then resets those flags. Paging re-fetches the whole list at a larger size
 * rather than appending pages.
 */
package com.valnenia.blf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnenia.blf.adapter.NearbyParkAdapter;
import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.NearbyParkModel;
import com.valnenia.blf.util.BNBaiduUtils;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NearbyParkActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Number of lots requested: reset to 10 on pull-down and raised by 10 on each pull-up, so a
	 * second pull-up asks for the first 30 lots in one response.
	 */
	private int pageSize = 10;
	private List<NearbyParkModel.NearbyParkList> mList = new ArrayList<>();
	/**
	 * The list object the adapter holds, so it is always cleared and refilled in place rather than
	 * reassigned, letting notifyDataSetChanged show the new rows.
	 */
	private List<NearbyParkModel.NearbyParkList> mListXshi = new ArrayList<>();

	private NearbyParkAdapter mAdapter = null;
	private PullToRefreshListView mListView;
	private ProgreesBarUtils mProgreesBarUtils;
	/**
	 * Set by pull-down and pull-up before getData; with both false, the response is treated as an
	 * initial or filter load and a new adapter is built.
	 */
	private boolean isRefresh = false;
	private boolean isLodeMore = false;
	private TextView top_center;
	private ImageView top_left;
	private RelativeLayout rl_seleced_park;
	private String time = "刚刚";
	private PopupWindow mPopupWindow = null;
	private RelativeLayout rl_all_park;
	private RelativeLayout rl_payment_park;
	private RelativeLayout rl_elec_park;
	private static final String TAG = "NearbyParkActivity";
	/**
	 * Endpoint for getData, swapped by the three filter entries in onClick.
	 */
	private String url = "https://www.parking.example/parkSystem/rest/api/member/parkList?";
	/**
	 * True only for the second filter, adding status=1 to the request.
	 */
	private boolean isJoint = false;

	public final static String ROUTE_PLAN_NODE = "routePlanNode";

	private void onLoad() {
		mListView.onRefreshComplete();
	}

	@SuppressLint("InflateParams")
	private void showPopuwindow() {
		View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popuwindow_select_park, null);
		mPopupWindow = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];

		rl_all_park = (RelativeLayout) inflate.findViewById(R.id.rl_all_park);
		rl_payment_park = (RelativeLayout) inflate.findViewById(R.id.rl_payment_park);
		rl_elec_park = (RelativeLayout) inflate.findViewById(R.id.rl_elec_park);
		rl_all_park.setOnClickListener(this);
		rl_payment_park.setOnClickListener(this);
		rl_elec_park.setOnClickListener(this);

		rl_seleced_park.getLocationOnScreen(location);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background drawable is set so touches outside the popup can close it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

		mPopupWindow.showAsDropDown(rl_seleced_park, 0, 6);

	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("pageSize", pageSize);
		if (isJoint) {
			params.put("status", 1);
		}
		// X carries longitude and Y latitude, the same order the detail screen sends.
		params.put("positionX", Double.valueOf(MainApplication.getLongitude()));
		params.put("positionY", Double.valueOf(MainApplication.getLatitude()));
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String data) {
				Log.d(TAG, "result data+===" + data);
				NearbyParkModel model = JsonUtils.shareJsonUtils().parseJson2Obj(data, NearbyParkModel.class);
				// An empty result clears the displayed rows and ends any pull in progress, leaving
				// the previous adapter attached but showing nothing.
				if (model.getData().size() == 0) {
					mListXshi.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					isRefresh = false;
					isLodeMore = false;
					onLoad();
					mProgreesBarUtils.dismiss();
					return;
				} else {
					if (isRefresh && mAdapter != null) {
						mList.clear();
						mList = model.getData();
						if (mListXshi != null) {
							mListXshi.clear();
						}
						mListXshi.addAll(mList);
						mAdapter.notifyDataSetChanged();
						isRefresh = false;
						// A short response means the server has no more lots; for example,
						// pageSize 20 returning 14 turns pulling off.
						if (model.getData().size() != pageSize) {
							mListView.onRefreshComplete();
							mListView.setPullToRefreshEnabled(false);
						}
						onLoad();
					} else if (isLodeMore && mAdapter != null) {
						mList = model.getData();
						if (mListXshi != null) {
							mListXshi.clear();
						}
						mListXshi.addAll(mList);
						isLodeMore = false;
						mAdapter.notifyDataSetChanged();
						if (model.getData().size() != pageSize) {
							mListView.onRefreshComplete();
							mListView.setPullToRefreshEnabled(false);
						}
						onLoad();
					} else {
						mList = model.getData();
						if (mListXshi != null) {
							mListXshi.clear();

						}
						mListXshi.addAll(mList);
						mAdapter = new NearbyParkAdapter(getApplicationContext(), mListXshi, new NearbyParkAdapter.BNGuide() {

							@Override
							public void getInfor(String lat, String lon) {
								if (BaiduNaviManager.isNaviInited()) {
                                   // The row supplies latitude and longitude as strings, and they
                                   // are parsed and passed longitude first; nothing happens until
                                   // the navigation SDK has been initialised.
                                   BNBaiduUtils.getInstance().routeplanToNavi(Double.valueOf(lon), Double.valueOf(lat), NearbyParkActivity.this);
								}
							}

							@Override
							public void getInfor(double maplat, double maplon) {

							}
						});
						mListView.setAdapter(mAdapter);
						isRefresh = false;
						isLodeMore = false;
						onLoad();
						// A full first page of 10 turns pulling back on, for example after an
						// earlier filter turned it off.
						if (model.getData().size() == 10) {
							mListView.onRefreshComplete();
							mListView.setPullToRefreshEnabled(true);
						}
					}
					mProgreesBarUtils.dismiss();
				}
			}

			@Override
			public void onFail(String e) {
				mProgreesBarUtils.dismiss();
				if (isLodeMore) {
					onLoad();
					isLodeMore = false;
					// Undoes the +10 from the failed pull-up so the next attempt asks for the same
					// size again.
					pageSize = pageSize - 10;
				} else if (isRefresh) {
					onLoad();
					isRefresh = false;
				} else {
					if (e != null) {
						Tools.duoDianJiShiJianToast(getApplicationContext(), e);
					} else {
						Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");

					}
				}
			}
		}, url, params);

	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_center.setText("找车位");

		rl_seleced_park = (RelativeLayout) findViewById(R.id.rl_seleced_park);
		mListView = (PullToRefreshListView) findViewById(R.id.park_list);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageSize = 10;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mList.clear();
				isLodeMore = true;
				// For example 10 becomes 20, and the next response replaces the whole list with up
				// to 20 lots.
				pageSize = pageSize + 10;
				getData();
			}
		});
		top_left.setOnClickListener(this);
		findViewById(R.id.top_right).setOnClickListener(this);
		rl_seleced_park.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opening details needs a logged-in user; otherwise the login dialog is shown
				// instead.
				if (Tools.getBoolean(NearbyParkActivity.this, "isLogin")) {
					Intent in = new Intent(getApplicationContext(), NearbyParkDetailActivity.class);
					NearbyParkModel.NearbyParkList nearbyParkList = mListXshi.get((int) id);
					in.putExtra("TAG", nearbyParkList);
					in.putExtra("id", nearbyParkList.getId());
					in.putExtra("position_x", nearbyParkList.getT_lon());
					in.putExtra("position_y", nearbyParkList.getT_lat());
					startActivity(in);
				} else {
					Tools.showDialog(NearbyParkActivity.this);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_seleced_park:

				showPopuwindow();
				break;
			case R.id.rl_all_park:
				url = "https://www.parking.example/parkSystem/rest/api/member/parkList?";
				isJoint = false;
				// The flags are not touched here, so unless a pull is pending the response builds
				// a new adapter for the chosen filter.
				mList.clear();
				getData();
				mPopupWindow.dismiss();
				break;
			case R.id.rl_payment_park:
				isJoint = true;
				url = "https://www.parking.example/parkSystem/rest/api/member/parkJointList?";
				mList.clear();
				getData();
				mPopupWindow.dismiss();
				break;
			case R.id.rl_elec_park:
				url = "https://www.parking.example/parkSystem/rest/api/member/parkElecList?";
				mList.clear();
				isJoint = false;
				getData();
				mPopupWindow.dismiss();
				break;
			case R.id.top_left:
				finish();
				break;
			case R.id.top_right:
				startActivity(new Intent(getApplicationContext(), MapActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Baidu's map SDK is initialised before the layout that may use it is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_nearby_park);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		initView();
		Log.d(TAG,MainApplication.getLatitude()+"  "+MainApplication.getLongitude());
		// Without a network, only a toast is shown and the list stays empty until the user pulls.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			mProgreesBarUtils.show();
			getData();
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络?");
		}
	}

}
