/*
 * Shows parking lots on a Baidu map around the position MainApplication last saved. onCreate
 * initializes the SDK, wires the views and the map, then posts for the full lot list. The three
 * filter tabs refetch from different endpoints, and each non-empty reply replaces mList and
 * redraws one marker per lot through initOverlay. Tapping a marker selects its lot into resultData
 * and opens a ShowParkWindow that offers navigation or a reservation. A search screen started with
 * request code 1001 returns one lot, which replaces all markers. A location client owned by this
 * screen keeps the my-location dot current until onDestroy.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnenia.blf.listener.OnCallBackListener;
import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.NearbyParkModel;
import com.valnenia.blf.util.BNBaiduUtils;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.ProgreesBarUtils;
import com.valnenia.blf.util.Tools;
import com.valnenia.blf.view.BaiDu_map_image_text;
import com.valnenia.blf.view.ShowParkWindow;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_map;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ProgreesBarUtils mProgreesBarUtils;
	private TextView tv_all, tv_joint, tv_elec;
	private RelativeLayout maptop_center;
	private ImageView maptop_left, maptop_right;
	LocationClient locationClient;
	/**
	 * The lot that the popup acts on. It is set from a tapped marker or from the search result in
	 * onActivityResult.
	 */
	private NearbyParkModel.NearbyParkList resultData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialized before setContentView inflates the MapView in
		// activity_map.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		// The progress bar is dismissed in onFail or when the list, empty or not, arrives.
		mProgreesBarUtils.show();
		initView();
		initBaiduMap();
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			// The first load uses the all-lots endpoint, the same request the tv_all tab sends.
			getData(new RequestParams(),
					"https://www.parking-service.example/parkSystem/rest/api/member/parkList?",
					30);
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "网络未连接!");
		}
	}

	/**
	 * After initOverlay this list is in the same order as mMarkers, and marker clicks rely on
	 * index i meaning the same lot in both.
	 */
	private List<NearbyParkModel.NearbyParkList> mList = new ArrayList<NearbyParkModel.NearbyParkList>();

	/**
	 * Used by the joint and elec tabs; it only forwards with a count of 10.
	 */
	public void getData(RequestParams params, String url) {
		getData(params, url, 10);
	}

	private void getData(RequestParams params, String url, int count) {
		// Every request asks for 10 lots and sends the saved longitude as positionX and the saved
		// latitude as positionY. Both are 0 before the app's first GPS or network fix.
		params.put("pageSize", 10);
		params.put("positionX", MainApplication.getLongitude());
		params.put("positionY", MainApplication.getLatitude());
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onFail(String msg) {
				// The bar is dismissed first so a failure does not leave it showing. A null
				// message falls back to a generic toast.
				mProgreesBarUtils.dismiss();
				if (msg != null) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				} else {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}

			@Override
			public void onsuccess(String result) {
				NearbyParkModel mNearbyParkModel = JsonUtils.shareJsonUtils()
						.parseJson2Obj(result, NearbyParkModel.class);
				// An empty list leaves mList unchanged and clears the markers.
				if (mNearbyParkModel.getData().size() != 0) {
					mList = mNearbyParkModel.getData();
					initOverlay();
					mProgreesBarUtils.dismiss();

				} else {
					removeMarkers();
					mProgreesBarUtils.dismiss();
				}

			}

		}, url, params);
	}

	/**
	 * 初始化百度地图的方法
	 */
	private void initBaiduMap() {
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 地图模式 普通地图
		mBaiduMap.setMyLocationEnabled(true);
		// The first dot uses the app-wide saved fix, which can be 0,0 until this screen's own
		// client reports.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(MainApplication.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(MainApplication.getLatitude())
				.longitude(MainApplication.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		locationClient = new LocationClient(this);
		// myListener is a field initialized at construction, so it already exists when onCreate
		// reaches this call.
		locationClient.registerLocationListener(myListener); // 注册监听定位函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 1000 ms means this screen's client asks for a fix every second until onDestroy stops it.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// After a search, isMarker is true, and any marker tap reopens the popup for the
				// searched lot without checking which marker was hit.
				if (isMarker&&resultData!=null) {
					chooseStop();
				}else{	
					// Otherwise the tapped marker's index in mMarkers selects the lot at the same
					// index in mList. A marker that is not found is consumed without a popup.
					for (int i = 0; i < mMarkers.size(); i++) {
						if (mMarkers.get(i) == marker) {
							resultData = mList.get(i);
							chooseStop();
							return true;

						}
					}
				}
				return true;
			}

		});
		// The all tab starts highlighted to match the initial all-lots request.
		tv_all.setBackgroundColor(Color.parseColor("#FFFFCC"));
		tv_all.setTextColor(Color.parseColor("#FF9999"));
	}

	/* 定位监听函数 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// Only the first fix pans the camera. Later fixes just move the dot, so the user's own
			// panning is not undone every second.
			if (isFirstLocation) {
				isFirstLocation = false;
				LatLng latLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Set to false by the first fix this screen's listener receives.
	 */
	boolean isFirstLocation = true;
	/**
	 * True while the map shows a single searched lot; each filter tab resets it to false.
	 */
	private boolean isMarker = false;

	/**
	 * 地图上的车场标记
	 */
	private List<Marker> mMarkers = new ArrayList<Marker>();

	private void initOverlay() {
		// Old markers are cleared first so each refresh shows only the current list.
		removeMarkers();
		for (int i = 0; i < mList.size(); i++) {
			LatLng point = new LatLng(Double.valueOf(mList.get(i).getT_lat()),
					Double.valueOf(mList.get(i).getT_lon()));
			String officetime = mList.get(i).getOfficetime();
			// A null officetime and the literal text "null" both become "1".
			if (officetime == null || officetime.equals("null")) {
				officetime = "1";
			}
			int free_space = mList.get(i).getFree_space();
			// The label is capped at 99, but the color below uses the uncapped count. For example,
			// 150 free spaces shows "99" in green_login.
			if (free_space > 99) {
				free_space = 99;
			}
			String tv_text = free_space+"";
			BaiDu_map_image_text mBaiDu_map_image_text = new BaiDu_map_image_text(
					MapActivity.this, tv_text, officetime);
			mBaiDu_map_image_text.setTextColor(setTextView_che_wei_color(mList
					.get(i).getFree_space()));

			// The custom view is rendered to a bitmap because the marker icon takes an image.
			Bitmap DotLoaction = Tools.getViewBitmap(mBaiDu_map_image_text);
			MarkerOptions options = new MarkerOptions().position(point).icon(
					BitmapDescriptorFactory.fromBitmap(DotLoaction));
			Marker marker = (Marker) mBaiduMap.addOverlay(options);
			mMarkers.add(marker);
		}
	}

	private void removeMarkers() {
		for (int i = 0; i < mMarkers.size(); i++) {
			mMarkers.get(i).remove();
		}
		mMarkers.clear();
	}

	/**
	 * 20 or fewer free spaces gives actionsheet_red, 21 to 49 gives ju_huang_se, and 50 or more
	 * gives green_login. For example, 35 selects ju_huang_se.
	 */
	private int setTextView_che_wei_color(int freeSpace) {
		int colorRessource = R.color.green_login;
		if (freeSpace <= 20) {
			colorRessource = R.color.actionsheet_red;
		} else if (freeSpace < 50) {
			colorRessource = R.color.ju_huang_se;
		}

		return this.getResources().getColor(colorRessource);
	}

	public MyLocationListenner myListener = new MyLocationListenner();

	public void initView() {
		maptop_center = (RelativeLayout) findViewById(R.id.maptop_center);
		maptop_left = (ImageView) findViewById(R.id.maptop_left);
		maptop_right = (ImageView) findViewById(R.id.maptop_right);
		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_joint = (TextView) findViewById(R.id.tv_joint);
		tv_elec = (TextView) findViewById(R.id.tv_elec);

		// An alpha of 200 out of 255 makes the tab backgrounds slightly see-through over the map.
		tv_all.getBackground().setAlpha(200);
		tv_joint.getBackground().setAlpha(200);
		tv_elec.getBackground().setAlpha(200);

		rl_map = (RelativeLayout) findViewById(R.id.rl_map);
		tv_all.setOnClickListener(this);
		tv_joint.setOnClickListener(this);
		tv_elec.setOnClickListener(this);
		maptop_center.setOnClickListener(this);
		maptop_left.setOnClickListener(this);
		maptop_right.setOnClickListener(this);
	}

	/** 选择停车场 */
	private void chooseStop() {
		// A new popup is built on each call. Its callbacks read resultData when pressed, so they
		// act on whatever lot is current at that moment.
		final ShowParkWindow mChangeAddresPopwindow = new ShowParkWindow(
				rl_map, resultData, this, new OnCallBackListener() {
					@Override
					public void Gps() {
						// Passes the chosen lot's longitude first, then its latitude, to the
						// navigation helper.
						BNBaiduUtils.getInstance().routeplanToNavi(
								resultData.getT_lon(), resultData.getT_lat(),
								MapActivity.this);
					}

					@Override
					public void appint() {
						// The saved isLogin flag decides between opening the reservation screen,
						// with the lot under "TAG", and showing Tools.showDialog.
						boolean login = Tools.getBoolean(MapActivity.this,
								"isLogin");
						if (login) {
							Intent yuyueIntent = new Intent(MapActivity.this,
									YuYueCheChangActivity.class);
							yuyueIntent.putExtra("TAG", resultData);
							startActivity(yuyueIntent);
						} else {
							Tools.showDialog(MapActivity.this);
						}

					}
				});

		if (mChangeAddresPopwindow.isShowing()) {
			mChangeAddresPopwindow.dismiss();
		} else {
			mChangeAddresPopwindow.showAtLocation(rl_map,
					Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1001 comes from the search screen started by maptop_center. Other codes and non-OK
		// results are ignored.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data != null) {
				isMarker = true;
				// Markers are removed and isMarker is set before the null check, so a failed
				// search leaves the map without markers until a tab is pressed.
				removeMarkers();
				resultData = (NearbyParkModel.NearbyParkList) data.getSerializableExtra("TAG");
				if (resultData == null) {
					showToast("搜索车场失败");
					return;
				}
				// The bundle attaches id 0 and the lot's coordinates to the marker as extra info.
				Bundle bundle = new Bundle();
				bundle.putInt("id", 0);
				bundle.putDouble("position_x", resultData.getT_lon());
				bundle.putDouble("position_y", resultData.getT_lat());
				LatLng mpoint = new LatLng(Double.valueOf(resultData.getT_lat()),
						Double.valueOf(resultData.getT_lon()));
				String officetime = resultData.getOfficetime();
				if (officetime == null || officetime.equals("null")) {
					officetime = "1";
				}
				// Unlike initOverlay, this label is not capped at 99.
				BaiDu_map_image_text mBaiDu_map_image_text = new BaiDu_map_image_text(
						MapActivity.this, resultData.getFree_space()+"", officetime);
				mBaiDu_map_image_text.setTextColor(setTextView_che_wei_color(resultData
						.getFree_space()));

				Bitmap DotLoaction = Tools
						.getViewBitmap(mBaiDu_map_image_text);
				MarkerOptions options = new MarkerOptions().position(mpoint)
						.icon(BitmapDescriptorFactory.fromBitmap(DotLoaction))
						.extraInfo(bundle);
				Marker marker = (Marker) mBaiduMap.addOverlay(options);
				mMarkers.add(marker);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh params object is created per click, so status=1 from the joint tab never carries
		// into another request.
		RequestParams params = new RequestParams();
		switch (v.getId()) {
		case R.id.maptop_left:
			finish();
			break;
		case R.id.maptop_center:
			Intent dingweiIntent = new Intent(getApplicationContext(),
					AddContactActivity.class);
			dingweiIntent.putExtra("name", "搜索");
			startActivityForResult(dingweiIntent, 1001);
			break;
		case R.id.maptop_right:
			Intent chaxunI = new Intent(getApplicationContext(),
					NearbyParkActivity.class);
			startActivity(chaxunI);
			break;
		case R.id.tv_all:
			// Each tab leaves search mode, refetches, and highlights itself while setting the
			// other two tabs back to the default blue.
			isMarker = false;
			getData(params, "https://www.parking-service.example/parkSystem/rest/api/member/parkList?",30);
			tv_elec.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_joint.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_elec.setTextColor(Color.parseColor("#FFFFFF"));
			tv_joint.setTextColor(Color.parseColor("#FFFFFF"));
			tv_all.setBackgroundColor(Color.parseColor("#FFFFCC"));
			tv_all.setTextColor(Color.parseColor("#FF9999"));
			break;
		case R.id.tv_joint:
			isMarker = false;
			params.put("status", 1);
			getData(params, "https://www.parking-service.example/parkSystem/rest/api/member/parkJointList?");
			tv_all.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_elec.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_all.setTextColor(Color.parseColor("#FFFFFF"));
			tv_elec.setTextColor(Color.parseColor("#FFFFFF"));
			tv_joint.setBackgroundColor(Color.parseColor("#FFFFCC"));
			tv_joint.setTextColor(Color.parseColor("#FF9999"));
			break;
		case R.id.tv_elec:
			isMarker = false;
			getData(params, "https://www.parking-service.example/parkSystem/rest/api/member/parkElecList?");
			tv_all.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_joint.setBackgroundColor(Color.parseColor("#61B4E5"));
			tv_all.setTextColor(Color.parseColor("#FFFFFF"));
			tv_joint.setTextColor(Color.parseColor("#FFFFFF"));
			tv_elec.setBackgroundColor(Color.parseColor("#FFFFCC"));
			tv_elec.setTextColor(Color.parseColor("#FF9999"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the client first ends the one-second updates before the map view they draw on
		// is destroyed.
		locationClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
