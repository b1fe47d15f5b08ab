/*
 * Hosts three pages in a ViewPager (a reservation list, a space-number car finder and space
 * photos) and saves the space number with its photos to the server. initView builds the pages
 * once, keeps the finder and photo fragments in fields, and keeps the title in step with the
 * selected page. The save button then reads both fragments in uploadSpace. On success the space
 * number is stored locally, and so is any returned image value.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valnenia.blf.adapter.FragmentAdapter;
import com.valnenia.blf.fragment.NowSubscribeFragment;
import com.valnenia.blf.fragment.PhotoFragment;
import com.valnenia.blf.fragment.StallFindcar;
import com.valnenia.blf.model.DataStringModel;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车位: 预约列表、车位号寻车、车位照片, extra "type" 为首先显示的页
 */
public class MyCarActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Index-aligned with the fragment list built in initView: 0 titles the reservation page, 1 the
	 * finder, 2 the photos.
	 */
	private static final String[] TITLES = { "我的预约", "车位寻车", "车位照片" };
	private TextView top_center, right_tv;
	private ViewPager viewPager;
	/**
	 * Kept as fields, with mPhotoFragment below, because uploadSpace reads the area number, car
	 * number and photos from these same instances that the pager shows.
	 */
	private StallFindcar mStallFindcar;
	private PhotoFragment mPhotoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar);
		// Registers with the shared ExitApplication instance, as each activity in this document
		// does in onCreate.
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("保存");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(this);
		findViewById(R.id.top_left).setOnClickListener(this);

		NowSubscribeFragment subscribeFragment = new NowSubscribeFragment();
		subscribeFragment.setType(7);// 预订信息
		mStallFindcar = new StallFindcar();
		mPhotoFragment = new PhotoFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(subscribeFragment);
		fragments.add(mStallFindcar);
		fragments.add(mPhotoFragment);
		viewPager = (ViewPager) findViewById(R.id.activity_viewpager);
		// A limit of 2 keeps both other pages alive beside the current one, so none of the three
		// fragments is destroyed when the user swipes away.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				top_center.setText(TITLES[position]);
			}
		});
		// The "type" extra picks the starting page and must be 0, 1 or 2 to index TITLES; with no
		// extra the reservation page (0) is shown.
		int type = getIntent().getIntExtra("type", 0);
		viewPager.setCurrentItem(type);
		// Set directly as well, since selecting page 0 while it is already current fires no
		// onPageSelected, so the listener would never set the title.
		top_center.setText(TITLES[type]);
	}

	/**
	 * 保存车位号(区号-车号)和车位照片
	 */
	public void uploadSpace() {
		// Area and car numbers joined by a hyphen, e.g. area "B2" and car "015" give "B2-015". It
		// is final so that the success callback stores the same string that was sent.
		final String spaceNo = mStallFindcar.getQuHao() + "-" + mStallFindcar.getCheHao();
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("spaceNo", spaceNo);
		// The photos are taken from the photo page at the moment save is tapped.
		params.put("spaceImg", mPhotoFragment.getPhotos());
		HttpUrlUtils.doUploadSpaceImg(this, "uploadSpaceImg", params, new HttpReqListener() {

			@Override
			public void onSucces(Object invoker, String result) {
				DataStringModel model = JsonUtils.shareJsonUtils().parseJson2Obj(result, DataStringModel.class);
				// The space number is saved whatever the response holds. The stored image is
				// replaced only when data is non-empty, so an empty data keeps the earlier image.
				Tools.saveString(getApplicationContext(), "spaceNo", spaceNo);
				if (!Tools.isEmpty(model.getData())) {
					Tools.saveString(getApplicationContext(), "spaceImg", model.getData());
				}
				Tools.duoDianJiShiJianToast(getApplicationContext(), model.getMsg());
			}

			@Override
			public void onFail(Object invoker, String msg) {
				// A null msg means the server sent no message; the generic network-error text is
				// shown instead.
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
		case R.id.right_tv:
			uploadSpace();
			break;
		}
	}
}
